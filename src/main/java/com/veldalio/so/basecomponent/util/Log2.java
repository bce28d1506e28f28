package com.veldalio.so.basecomponent.util;

import com.orhanobut.logger.Logger;

/**
 * Tagged debug and warning lines, written through the app's logger.
 */
public final class Log2 {
    private Log2() {
    }

    public static void logDebug(String tag, String msg) {
        Logger.t(tag).d(msg);
    }

    public static void logWarning(String tag, String msg) {
        Logger.t(tag).w(msg);
    }
}
