/*
 * Writes error and warning messages to the Android log under one shared tag.
 */
package logging;

import android.util.Log;

public final class Logger {
    public static final String TAG = "Madaa";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
