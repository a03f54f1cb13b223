/*
 * Debug-only logging: Builder.build copies the builder's flag into the single static flag that
 * every log call reads, and log writes to the Android debug log under a fixed tag only while that
 * flag is true.
 */
package com.dalterio.module.trackcore.util;

import android.util.Log;

/**
 * Log of the tracking library; prints only when built with debug on.
 */
public final class TrackLog {
    private static final String TAG = "RastarTrack";
    private static volatile boolean debug;

    private TrackLog() {
    }

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TrackLog build() {
            TrackLog.debug = debug;
            return new TrackLog();
        }
    }
}
