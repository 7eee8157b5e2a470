/*
 * Thin wrapper over android.util.Log: log writes at info level and debug at debug level, both
 * under the caller's tag.
 */
package com.ralvotor.whitelabel.other.logging;

import android.util.Log;

/**
 * App log lines through android.util.Log.
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
