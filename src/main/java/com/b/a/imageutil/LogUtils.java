/*
 * Static logger that writes through android.util.Log under the image loader's tag. Two volatile
 * switches are read on every call: a global one that silences all output, and a debug one that
 * gates only verbose messages.
 */
package com.b.a.imageutil;

import android.util.Log;

import com.image.loader.core.ImageLoader;

public final class LogUtils {
    private static volatile boolean debugEnabled = false;
    private static volatile boolean loggingEnabled = true;

    @Deprecated
    public static void disableLogging() {
        loggingEnabled = false;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Runs only when debug is enabled, and the global switch in println still applies.
     */
    public static void verbose(String message, Object... params) {
        if (debugEnabled) {
            println(3, null, message, params);
        }
    }

    public static void info(String message, Object... params) {
        println(4, null, message, params);
    }

    public static void warn(String message, Object... params) {
        println(5, null, message, params);
    }

    /**
     * With no message, println uses the throwable's own message followed by its stack trace.
     */
    public static void logThrowable(Throwable throwable) {
        println(6, throwable, null, new Object[0]);
    }

    public static void error(String message, Object... params) {
        println(6, null, message, params);
    }

    private static void println(int priority, Throwable ex, String message, Object... params) {
        if (loggingEnabled) {
            // Formats only when arguments are given, so a message without arguments is written as
            // is, even if it contains percent signs.
            if (params.length > 0) {
                message = String.format(message, params);
            }
            if (ex != null) {
                String messageStr;
                if (message == null) {
                    messageStr = ex.getMessage();
                } else {
                    messageStr = message;
                }
                message = String.format("%1$s\n%2$s", messageStr, Log.getStackTraceString(ex));
            }
            Log.println(priority, ImageLoader.TAG, message);
        }
    }
}
