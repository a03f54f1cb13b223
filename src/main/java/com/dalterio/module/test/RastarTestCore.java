package com.dalterio.module.test;

import com.dalterio.module.testcore.RastarTestAbs;
import com.dalterio.module.trackcore.util.TrackLog;

/**
 * Role check loaded by TrackManager.reportRole through reflection; logs each role report.
 */
public class RastarTestCore extends RastarTestAbs {

    private RastarTestCore() {
    }

    @Override
    public void onRoleReport(String submitType, String result) {
        TrackLog.log("role check, submitType:" + submitType + " result:" + result);
    }
}
