/*
 * Writes an error and its throwable to the log under one app tag.
 */
package app.logging;

import android.util.Log;

public final class LogUtil {
    public static final String TAG = "app";

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
