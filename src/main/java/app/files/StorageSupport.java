/*
 * Reports whether the running Android API level reaches minApiLevel, initially Q.
 */
package app.files;

import android.os.Build;

public class StorageSupport {

    public static int minApiLevel = Build.VERSION_CODES.Q;

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= minApiLevel;
    }
}
