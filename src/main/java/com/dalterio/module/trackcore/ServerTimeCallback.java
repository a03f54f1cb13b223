package com.dalterio.module.trackcore;

import android.content.Context;

import com.dalterio.open.common.TimeUtil;

import org.json.JSONObject;

/**
 * Reply of the server-time request in init: takes the server time into TimeUtil, then sends the
 * active report. A failed or unreadable reply sends it too, with the local time.
 */
public class ServerTimeCallback implements RastarTrackHttpCallback {
    private final Context context;
    private final String appId;
    private final String channelId;
    private final String mdId;

    public ServerTimeCallback(Context context, String appId, String channelId, String mdId) {
        this.context = context;
        this.appId = appId;
        this.channelId = channelId;
        this.mdId = mdId;
    }

    @Override
    public void onSuccess(String result) {
        try {
            TimeUtil.setServiceTime(new JSONObject(result).getJSONObject("data").getLong("time"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrackManager.reportActive(context, appId, channelId, mdId);
    }

    @Override
    public void onFail(int resultCode, String errorMsg) {
        TrackManager.reportActive(context, appId, channelId, mdId);
    }
}
