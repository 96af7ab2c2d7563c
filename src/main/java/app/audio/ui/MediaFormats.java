/*
 * Helper for reading optional integer fields of an Android MediaFormat.
 */
package app.audio.ui;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;

import java.text.DecimalFormat;

public class MediaFormats
{
////////////////////////////////////////

private static final DecimalFormat DD = new DecimalFormat("0.###");

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public static int getIntOrZero(MediaFormat format, String key)
{
    int val = 0;
    // Any exception, such as a missing key, a value of another type or a null format, is swallowed
    // and yields 0.
    try {  val = format.getInteger(key); }  catch (Exception e) { }

    return val;
}

////////////////////////////////////////
}
