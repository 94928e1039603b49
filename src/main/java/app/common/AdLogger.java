/*
 * Writes ad event messages to the Android log at info level. The private constructor leaves
 * instance as the class's only object.
 */
package app.common;

import android.util.Log;

/**
 * Ad event log, called statically and through instance.
 */
public final class AdLogger {
    public static final AdLogger instance = new AdLogger();

    private AdLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
