/*
 * Base of the channel adapters: subclasses fill the empty login, switch, pay, exit and destroy
 * hooks and report outcomes through the PlatformCallBack given to setPlatformCallBack. The handle*
 * methods route an outcome to the login or switch callback. loginToServer reads the app config
 * through mContext, which only mInit sets here. It then turns the server's JSON reply into one
 * success or failure call on the caller's RSCLoginCallback.
 */
package com.dalterio.msdk.platform.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dalterio.framework.callback.RSCLoginCallback;
import com.dalterio.module.trackcore.RastarTrackHttpCallback;
import com.dalterio.module.trackcore.net.HttpClient;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.model.constant.MsdkConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the channel adapters. Holds the game callback and role info, routes login and switch
 * results, and exchanges the channel login for an SDK token.
 */
public abstract class PlatformCore {

    private static final String TAG = "PlatformCore";

    /**
     * Null until mInit runs, and loginToServer passes it to the app config lookup.
     */
    protected Context mContext;
    /**
     * The handle* methods call this without a null check, so setPlatformCallBack has to run before
     * any of them.
     */
    private PlatformCallBack mPlatformCallBack;
    private HashMap<String, Object> mCurrentRoleInfo;

    public void mInit(Context context) {
        mContext = context;
    }

    public void mUserLogin(Context context) {
    }

    public void mUserSwitch(Context context) {
    }

    public void mUserPay(Context context, HashMap<String, String> payInfo) {
    }

    public void mExitGame(Context context) {
    }

    public void onDestroy() {
    }

    public void sendLog(String msg) {
        Log.d(TAG, msg);
    }

    public void setPlatformCallBack(PlatformCallBack callBack) {
        mPlatformCallBack = callBack;
    }

    public PlatformCallBack getPlatformCallBack() {
        return mPlatformCallBack;
    }

    public void setMCurrentRoleInfo(HashMap<String, Object> roleInfo) {
        mCurrentRoleInfo = roleInfo;
    }

    public HashMap<String, Object> getMCurrentRoleInfo() {
        return mCurrentRoleInfo;
    }

    // isSwitch picks the switch callbacks, otherwise the login ones.
    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            mPlatformCallBack.onSwitchSuccess(bundle);
        } else {
            mPlatformCallBack.onLoginSuccess(bundle);
        }
    }

    /**
     * Uses the same isSwitch routing as the Bundle variant, for a message; for example, (true,
     * "timeout") reaches onSwitchFail("timeout").
     */
    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            mPlatformCallBack.onSwitchFail(msg);
        } else {
            mPlatformCallBack.onLoginFail(msg);
        }
    }

    public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
        if (isSwitch) {
            mPlatformCallBack.onSwitchCancel();
        } else {
            mPlatformCallBack.onLoginCancel();
        }
    }

    /**
     * Posts the channel uid and session with the app id to the SDK server. Code 200 answers a
     * Bundle with token and uid; anything else answers the server msg, transport or parse error.
     */
    public void loginToServer(HashMap<String, String> map, final RSCLoginCallback callback) {
        // A key missing from the channel map puts null in the body for uid or session.
        Map<String, String> params = new HashMap<String, String>();
        // Loads msdk_config.json on first use. An unreadable asset throws IllegalStateException
        // out of loginToServer before any request is sent.
        params.put("app_id", SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id());
        params.put("uid", map.get("uid"));
        params.put("session", map.get("session"));
        HttpClient.request("https://" + MsdkConstant.SDK_HOST + "/sdk/v1/user/login", params, null,
                new RastarTrackHttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject json = new JSONObject(result);
                            // optInt gives 0 for a missing code, so a reply without one also goes
                            // to onFail.
                            if (json.optInt("code") != 200) {
                                callback.onFail(json.optString("msg"));
                                return;
                            }
                            // getJSONObject and getString throw when data, token or uid is
                            // missing, so the catch answers with a parse error instead of a
                            // partial Bundle.
                            JSONObject data = json.getJSONObject("data");
                            bundle.putString("token", data.getString("token"));
                            bundle.putString("uid", data.getString("uid"));
                        } catch (JSONException e) {
                            callback.onFail("login parse error: " + e.getMessage());
                            return;
                        }
                        // Reached only with code 200 and both fields read; for example,
                        // {"code":200,"data":{"token":"t","uid":"9"}} yields token t and uid 9.
                        callback.onSuccess(bundle);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMsg) {
                        // Only the message is passed on; the result code is dropped.
                        callback.onFail(errorMsg);
                    }
                });
    }
}
