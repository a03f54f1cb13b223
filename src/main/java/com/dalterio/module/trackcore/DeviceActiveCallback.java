/*
 * Gives the device active report the shared ReportCallback reply handling; only the route its
 * resends take is its own.
 */
package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;

/**
 * Reply of the device active report; 11000 resends it through TrackManager.reportDeviceActive.
 */
public class DeviceActiveCallback extends ReportCallback {

    /**
     * retryCount is the number of resends still allowed: an 11000 reply resends only while it is
     * at least 1.
     */
    public DeviceActiveCallback(int retryCount, boolean isFirst, Context context, TrackInfos trackInfos, TrackReporter reporter) {
        super(context, trackInfos, reporter, retryCount);
    }

    @Override
    void resend() {
        TrackManager.reportDeviceActive(context, trackInfos, reporter, false, retryCount - 1);
    }
}
