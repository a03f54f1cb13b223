/*
 * Applies the shared ReportCallback reply rules to the network sonar report and sends its resends
 * back through TrackManager.
 */
package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;

/**
 * Reply of the network sonar report; 11000 resends it through TrackManager.reportNetworkSonar.
 */
public class NetworkSonarCallback extends ReportCallback {

    public NetworkSonarCallback(int retryCount, Context context, TrackInfos trackInfos, TrackReporter reporter) {
        super(context, trackInfos, reporter, retryCount);
    }

    @Override
    void resend() {
        // Passes false as isFirst and one fewer retry, so a chain started at 2 resends at most
        // twice.
        TrackManager.reportNetworkSonar(context, trackInfos, reporter, false, retryCount - 1);
    }
}
