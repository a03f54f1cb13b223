/*
 * Static helpers that report channel login and pay API errors to LogCollectCore, tagged with the
 * SDK session id and fixed scene, child-scene, action and status ids. createObjStr builds the JSON
 * error text that MISDK passes to them.
 */
package com.dalterio.msdk.platform;

import android.content.Context;

import com.dalterio.module.datacollect.LogCollectCore;
import com.dalterio.msdk.SJoyMSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class RSPlatformTracker {

    private static final String CHILD_SCENE_ID = "channel";// 状态名		TDC记录状态名-渠道
    private static final String SCENE_ID_LOGIN = "login"; // 流程类型		登录
    private static final String SCENE_ID_PAY = "pay"; //  流程类型		充值
    private static final String ACTION_ID_LOGIN_CHANNEL_REQUEST = "login-channel-request";// 流程名		调用渠道登录接口
    private static final String ACTION_ID_PAY_CHANNEL_CREATE_ORDER = "pay-channel-createOrder"; // 流程名		调用渠道创建订单接口
    private static final String RESPDATA_PLATFORM_ERROR = "respdata-platform-error"; //-状态		渠道返回错误

    /**
     * The session id is fetched again on each call, so each event carries the id current at report
     * time. The two track methods differ only in scene and action id.
     */
    public static void trackPlatformLoginApiError(Context context, String errmsg) {
        LogCollectCore.onEvenTrackingError(context, SJoyMSDK.getInstance().getSessionId(context),
                SCENE_ID_LOGIN, CHILD_SCENE_ID, ACTION_ID_LOGIN_CHANNEL_REQUEST, RESPDATA_PLATFORM_ERROR, null, "", "",
                null, true, errmsg);
    }

    public static void trackPlatformPayApiError(Context context, String errmsg) {
        LogCollectCore.onEvenTrackingError(context, SJoyMSDK.getInstance().getSessionId(context),
                SCENE_ID_PAY, CHILD_SCENE_ID, ACTION_ID_PAY_CHANNEL_CREATE_ORDER, RESPDATA_PLATFORM_ERROR, null, "", "",
                null, true, errmsg);
    }

    /**
     * Returns JSON text such as {"code":-102,"message":"mi login fail."}. The JSONException catch
     * only prints the error, so the method returns a string in every case, at worst missing the
     * fields that failed to be added.
     */
    public static String createObjStr(int code, String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }


}
