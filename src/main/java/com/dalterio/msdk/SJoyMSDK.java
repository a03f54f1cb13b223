package com.dalterio.msdk;

import android.content.Context;

import com.dalterio.module.trackcore.store.TrackSettings;
import com.dalterio.module.trackcore.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK entry singleton: app config from the msdk_config.json asset and the track session id.
 */
public class SJoyMSDK {

    private static final SJoyMSDK INSTANCE = new SJoyMSDK();

    private AppConfig mAppConfig;

    private SJoyMSDK() {
    }

    public static SJoyMSDK getInstance() {
        return INSTANCE;
    }

    // Read once and cached; an unreadable asset throws and is tried again on the next call.
    public synchronized AppConfig getAppConfig(Context context) {
        if (mAppConfig == null) {
            try {
                JSONObject json = new JSONObject(DeviceUtil.readAssetFile(context, "msdk_config.json"));
                mAppConfig = new AppConfig(json.getString("app_id"));
            } catch (JSONException e) {
                throw new IllegalStateException("msdk_config.json unreadable", e);
            }
        }
        return mAppConfig;
    }

    public String getSessionId(Context context) {
        return TrackSettings.getSessionId(context);
    }

    public static class AppConfig {

        private final String app_id;

        AppConfig(String appId) {
            app_id = appId;
        }

        public String getApp_id() {
            return app_id;
        }
    }
}
