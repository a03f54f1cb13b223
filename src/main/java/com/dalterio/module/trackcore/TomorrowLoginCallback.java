/*
 * Applies ReportCallback's shared reply rules to the tomorrow login report and resends only
 * through its own route.
 */
package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;

/**
 * Reply of the tomorrow login report; 11000 resends it through TrackManager.reportTomorrowLogin.
 */
public class TomorrowLoginCallback extends ReportCallback {

    public TomorrowLoginCallback(int retryCount, boolean isFirst, Context context, TrackInfos trackInfos, TrackReporter reporter) {
        super(context, trackInfos, reporter, retryCount);
    }

    @Override
    void resend() {
        // Lowers retryCount by one each time, so a chain ends once an 11000 reply arrives with the
        // count at 0.
        TrackManager.reportTomorrowLogin(context, trackInfos, reporter, false, retryCount - 1);
    }
}
