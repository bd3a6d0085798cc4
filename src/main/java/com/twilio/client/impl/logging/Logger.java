/*
 * Makes a new Logger on every getLogger call, tagged with the class's simple name, which is empty
 * for an anonymous class; v, d and e pass the message on to the android.util.Log call of the same
 * level.
 */
package com.twilio.client.impl.logging;

import android.util.Log;

/**
 * Writes the SDK's log lines to android.util.Log, tagged with the simple name of the class that
 * asked for the logger.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void v(String message) {
        Log.v(tag, message);
    }

    public void d(String message) {
        Log.d(tag, message);
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
