/*
 * Handles the reply to the run error report with the shared ReportCallback rules and resends
 * through TrackManager.
 */
package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;

/**
 * Reply of the run error report; 11000 resends it through TrackManager.reportRunError.
 */
public class RunErrCallback extends ReportCallback {

    /**
     * Takes trackInfos first, unlike the role callbacks; a retryCount of 1 allows exactly one
     * resend on 11000.
     */
    public RunErrCallback(TrackInfos trackInfos, int retryCount, boolean isFirst, Context context, TrackReporter reporter) {
        super(context, trackInfos, reporter, retryCount);
    }

    @Override
    void resend() {
        TrackManager.reportRunError(context, trackInfos, reporter, false, retryCount - 1);
    }
}
