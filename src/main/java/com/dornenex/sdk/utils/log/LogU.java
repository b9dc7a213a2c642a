/*
 * Wraps android.util.Log and puts Kyzh in front of each tag. Every level goes silent when the
 * shared static level is 0, and any other value logs at every level.
 */
package com.dornenex.sdk.utils.log;

import android.util.Log;

public class LogU {
    /** 0 = 不输出 */
    private static int logLevel = 1;
    private final String tag;

    private LogU(String tag) {
        this.tag = "Kyzh" + tag;
    }

    public static LogU getInstance(String tag) {
        return new LogU(tag);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public void e(String message) {
        if (logLevel != 0) {
            // String.valueOf turns a null message, such as a null getMessage(), into the text
            // "null" before it reaches Log.
            Log.e(tag, String.valueOf(message));
        }
    }

    public void i(String message) {
        if (logLevel != 0) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public void d(String message) {
        if (logLevel != 0) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public void v(String message) {
        if (logLevel != 0) {
            Log.v(tag, String.valueOf(message));
        }
    }
}
