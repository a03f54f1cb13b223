/*
 * Handles the reply to the run log report with ReportCallback's shared rules; resend is its only
 * step of its own.
 */
package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;

/**
 * Reply of the run log report; 11000 resends it through TrackManager.reportRunLog.
 */
public class RunLogCallback extends ReportCallback {

    public RunLogCallback(TrackInfos trackInfos, int retryCount, boolean isFirst, Context context, TrackReporter reporter) {
        super(context, trackInfos, reporter, retryCount);
    }

    @Override
    void resend() {
        // Each resend passes retryCount minus one, so a count of 3 allows three resends before the
        // chain stops.
        TrackManager.reportRunLog(context, trackInfos, reporter, false, retryCount - 1);
    }
}
