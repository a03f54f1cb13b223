/*
 * Applies ReportCallback's code handling to the role task report; the resend call is the only
 * behaviour of its own.
 */
package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;

/**
 * Reply of the role task report; 11000 resends it through TrackManager.reportRoleTask.
 */
public class RoleTaskCallback extends ReportCallback {

    /**
     * A retryCount of 0 means an 11000 reply is logged but not sent again.
     */
    public RoleTaskCallback(int retryCount, boolean isFirst, Context context, TrackInfos trackInfos, TrackReporter reporter) {
        super(context, trackInfos, reporter, retryCount);
    }

    @Override
    void resend() {
        TrackManager.reportRoleTask(context, trackInfos, reporter, false, retryCount - 1);
    }
}
