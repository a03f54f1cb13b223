package com.dalterio.open.common;

/**
 * Report time in seconds, corrected to the server's clock once the server time is known.
 */
public final class TimeUtil {
    private static volatile long offsetSeconds;

    private TimeUtil() {
    }

    public static void setServiceTime(long serverSeconds) {
        offsetSeconds = serverSeconds - System.currentTimeMillis() / 1000;
    }

    public static int getCurrentServiceTime() {
        return (int) (System.currentTimeMillis() / 1000 + offsetSeconds);
    }
}
