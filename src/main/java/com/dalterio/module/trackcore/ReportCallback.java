package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.net.TrackReporter;
import com.dalterio.module.trackcore.util.TrackLog;

import org.json.JSONObject;

/**
 * Reply rules shared by the report callbacks: a body without "code" is ignored, 200 is logged,
 * 11000 resends through resend(), 202 is dropped and any other code is cached by the reporter.
 * Network failures are dropped.
 */
abstract class ReportCallback implements RastarTrackHttpCallback {
    final Context context;
    final TrackInfos trackInfos;
    final TrackReporter reporter;
    final int retryCount;

    ReportCallback(Context context, TrackInfos trackInfos, TrackReporter reporter, int retryCount) {
        this.context = context;
        this.trackInfos = trackInfos;
        this.reporter = reporter;
        this.retryCount = retryCount;
    }

    /**
     * Sends the report again, as the inline callbacks of TrackManager do: isFirst false, the
     * retry count lowered by one.
     */
    abstract void resend();

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.has("code")) {
                return;
            }
            int code = jsonObject.getInt("code");
            if (code == 200) {
                TrackLog.log(trackInfos.getTrackEvent() + " report success!");
            } else if (code == 11000) {//需要重传
                TrackLog.log(trackInfos.getTrackEvent() + " report resultCode:11000. Need to report again!  retryTime:" + retryCount);
                if (retryCount - 1 >= 0) {
                    resend();
                }
            } else if (code != 202) {
                // 202 不做处理
                reporter.cache(trackInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int resultCode, String errorMsg) {
    }
}
