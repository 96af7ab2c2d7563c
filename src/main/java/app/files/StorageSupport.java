package app.files;

import android.os.Build;

public class StorageSupport {

    /**
     * Public and non-final, so the threshold can be changed at runtime.
     */
    public static int minApiLevel = 29; // Android 10

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= minApiLevel;
    }
}
