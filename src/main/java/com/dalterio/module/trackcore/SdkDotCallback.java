/*
 * Gives the sdk dot report the shared ReportCallback reply handling, with a resend route of its
 * own.
 */
package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;

/**
 * Reply of the sdk dot report; 11000 resends it through TrackManager.reportSdkDot.
 */
public class SdkDotCallback extends ReportCallback {

    /**
     * The parameter order puts trackInfos first; retryCount is the number of resends still allowed
     * on an 11000 reply.
     */
    public SdkDotCallback(TrackInfos trackInfos, int retryCount, boolean isFirst, Context context, TrackReporter reporter) {
        super(context, trackInfos, reporter, retryCount);
    }

    @Override
    void resend() {
        TrackManager.reportSdkDot(context, trackInfos, reporter, false, retryCount - 1);
    }
}
