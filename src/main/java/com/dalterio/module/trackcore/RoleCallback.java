package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;

/**
 * Reply of the role report; 11000 resends it through TrackManager.reportRole. The reply also
 * goes to TrackManager.testCore, with the submit type, when that is loaded.
 */
public class RoleCallback extends ReportCallback {

    public RoleCallback(int retryCount, boolean isFirst, Context context, TrackInfos trackInfos, TrackReporter reporter) {
        super(context, trackInfos, reporter, retryCount);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        if (TrackManager.testCore != null) {
            TrackManager.testCore.onRoleReport(TrackManager.submitType, result);
        }
    }

    @Override
    void resend() {
        TrackManager.reportRole(context, trackInfos, reporter, false, retryCount - 1);
    }
}
