/*
 * Static logging helpers for the HTTP layer. Every public method checks a global switch, may
 * prefix "tag:" to the message, and passes it to one private method that writes either to Android
 * Logcat under a fixed tag or to standard output.
 */
package lib.net.http.client.log;

import android.util.Log;

public class HttpLog {
    private static final String TAG = "QdHttp";
    /**
     * When false, messages go to standard output with no level or tag, and any throwable is
     * dropped.
     */
    public static boolean useLogcat = true;
    /**
     * Checked by each public method before building the message, so disabling also skips the
     * string concatenation.
     */
    private static boolean enabled = true;

    public static void debug(String message) {
        if (enabled) {
            log(LogLevel.DEBUG, message, null);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            log(LogLevel.DEBUG, tag + ":" + message, null);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            log(LogLevel.ERROR, tag + ":" + message, null);
        }
    }

    public static void error(String tag, String message, Throwable tr) {
        if (enabled) {
            log(LogLevel.ERROR, tag + ":" + message, tr);
        }
    }

    public static void setEnabled(boolean enabled) {
        HttpLog.enabled = enabled;
    }

    /**
     * The switch covers every LogLevel value; the caller's tag is only part of the message, and
     * Logcat always receives TAG.
     */
    private static void log(LogLevel level, String message, Throwable tr) {
        if (useLogcat) {
            switch (level) {
                case ERROR:
                    Log.e(TAG, message, tr);
                    break;
                case WARN:
                    Log.w(TAG, message, tr);
                    break;
                case DEBUG:
                    Log.d(TAG, message, tr);
                    break;
            }
        } else {
            System.out.println(message);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            log(LogLevel.WARN, message, null);
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            log(LogLevel.WARN, tag + ":" + message, null);
        }
    }

    public static void warn(String tag, String message, Throwable tr) {
        if (enabled) {
            log(LogLevel.WARN, tag + ":" + message, tr);
        }
    }

    public enum LogLevel {
        DEBUG,
        WARN,
        ERROR
    }
}
