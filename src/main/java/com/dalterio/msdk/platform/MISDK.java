/*
 * Adapts the PlatformCore flow to the Xiaomi game center SDK. mInit keeps the Activity and reports
 * init success at once. Login, switch, pay and exit each post their Xiaomi call to the main
 * thread. Results come back as Messages: the Xiaomi result code is the Message's what field, and
 * miLoginHandler or miPayHandler turns that code into callbacks. A successful login is then
 * exchanged with the game server through loginToServer. The shared isUserSwitch flag, set before
 * each login starts, decides whether later results are reported as a login or as a switch.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalterio.framework.callback.RSCLoginCallback;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.model.constant.MsdkConstant;
import com.dalterio.msdk.platform.api.PlatformCore;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;

public class MISDK extends PlatformCore {

    /**
     * Set only in mInit by casting the context, so mInit must run first with an Activity context
     * or the cast throws ClassCastException. Every Xiaomi call below and every tracker call uses
     * it.
     */
    private Activity mActivity;
    /**
     * mUserLogin sets this false and mUserSwitch sets it true before the login starts. The login
     * handler and the server callback read it later, when their results arrive, to choose the
     * login or the switch callback.
     */
    private boolean isUserSwitch = false; //是否是切换用户

    private boolean mMiSDKInitialized = false;
    private boolean mRastarInitialized = false;

    /**
     * Main-looper handler: posting through it makes each Xiaomi call run on the UI thread,
     * whichever thread called the public method.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        mActivity = (Activity) context;
        sendLog("MI --> mInit");
        sdkInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog("MI --> mUserLogin");
        isUserSwitch = false;
        //小米项目如果是这个应用ID的话，那么就推迟登录操作
        if (SJoyMSDK.getInstance().getAppConfig(mContext).getApp_id().equals("100551")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sdkLogin();
                }
            }, 1000);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sdkLogin();
                }
            });
        }
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog("MI --> mUserSwitch");
        isUserSwitch = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkLogin();
            }
        });
    }

    @Override
    public void mUserPay(Context context, final HashMap<String, String> payInfo) {
        super.mUserPay(context, payInfo);
        // payInfo.toString() runs before the post, so a null payInfo throws here, on the caller's
        // thread.
        sendLog("MI --> mUserPay" + payInfo.toString());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkPay(payInfo);
            }
        });
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only code 10001 finishes the activity and reports exit success. Any other code
                // leaves the game running and fires no callback.
                MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {

                    @Override
                    public void onExit(int code) {
                        // 10001: 确认退出
                        if (code == 10001) {
                            mActivity.finish();
                            getPlatformCallBack().onExitGameSuccess();
                        }
                    }
                });
            }
        });
    }

    // 初始化
    private void sdkInit() {
        sendLog("MI --> onInitSuccess.");
        // onUserAgreed is called with no condition, and init success is reported as soon as it
        // returns; no Xiaomi init result is awaited.
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        getPlatformCallBack().onInitSuccess();
    }

    // 登录
    private void sdkLogin() {
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // The code becomes the Message's what field and the account info its obj, so
                // miLoginHandler handles the result on the main thread.
                miLoginHandler.obtainMessage(code, miAccountInfo).sendToTarget();
            }
        });
    }

    // 登录后
    private Handler miLoginHandler = new Handler(Looper.getMainLooper()) {
        // Code 0 sends uid and session to the game server. Code -12 reports a cancel. Code -102,
        // -18006 and any other code report a failure; when mActivity is set, each of these
        // failures is first tracked with its code, e.g. {"code":-18006,...}.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            MiAccountInfo accountInfo = (MiAccountInfo) msg.obj;
            switch (code) {
                case 0: //login success
                    // accountInfo is read only in this success branch; the other codes never touch
                    // msg.obj.
                    String uid = accountInfo.getUid();

                    String session = accountInfo.getSessionId();

                    sendLog("MI --> login --> onSuccess\nuid --> " + uid + "\nsession --> " + session);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("uid", uid);
                    map.put("session", session);
                    mLogin2Server(map);
                    break;
                case -102: //login fail
                    sendLog("MI --> login --> login fail");
                    if (mActivity != null) {
                        RSPlatformTracker.trackPlatformLoginApiError(mActivity,
                                RSPlatformTracker.createObjStr(code, "mi login fail."));
                    }
                    handleLoginAndSwitchCallbackFail(isUserSwitch, "mi login fail.");
                    break;
                case -12: //login cancel
                    sendLog("MI --> login --> login cancel.");
                    handleLoginAndSwitchCallbackCancel(isUserSwitch);
                    break;
                case -18006:  //login doing
                    sendLog("MI --> login --> login executed.");
                    if (mActivity != null) {
                        RSPlatformTracker.trackPlatformLoginApiError(mActivity,
                                RSPlatformTracker.createObjStr(code, "mi login doing, please wait."));
                    }
                    handleLoginAndSwitchCallbackFail(isUserSwitch, "mi login doing, please wait.");
                    break;
                default:
                    sendLog("MI --> login --> login fail, unknown reason.");
                    if (mActivity != null) {
                        RSPlatformTracker.trackPlatformLoginApiError(mActivity,
                                RSPlatformTracker.createObjStr(code, "mi login fail. unknown reason."));
                    }
                    handleLoginAndSwitchCallbackFail(isUserSwitch, "mi login fail. unknown reason.");
                    break;
            }
        }
    };

    /**
     * Only token and uid are copied from the server's Bundle; any other entries are dropped. A
     * server failure message is passed on unchanged as the fail reason, again routed by
     * isUserSwitch.
     */
    private void mLogin2Server(HashMap<String, String> map) {
        loginToServer(map, new RSCLoginCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                Bundle result = new Bundle();
                result.putString("token", bundle.getString("token"));
                result.putString("uid", bundle.getString("uid"));
                handleLoginAndSwitchCallbackBundle(isUserSwitch, result);
            }

            @Override
            public void onFail(String result) {
                handleLoginAndSwitchCallbackFail(isUserSwitch, result);
            }
        });
    }

    // 支付
    private void sdkPay(HashMap<String, String> payInfo) {
        MiBuyInfo buyInfo = new MiBuyInfo();
        // The same PAY_ORDER_NO_M value fills both the order id and the user info; PAY_ORDER_NO is
        // not read here.
        buyInfo.setCpOrderId(payInfo.get(MsdkConstant.PAY_ORDER_NO_M));       // 订单id
        buyInfo.setCpUserInfo(payInfo.get(MsdkConstant.PAY_ORDER_NO_M));
        int payMoney = 0;
        // If the money entry is missing, parseDouble receives null and throws
        // NullPointerException. The catch takes only NumberFormatException, so that exception
        // leaves sdkPay on the main thread with no pay callback.
        try {
            // The cast drops any fraction: "6.99" becomes 6, "0.5" becomes 0. A value that does
            // not parse as a number fails the pay here, with no pay call.
            payMoney = (int) Double.parseDouble(payInfo.get(MsdkConstant.PAY_MONEY));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            getPlatformCallBack().onPayFail("mi pay money error.");
            return;
        }

        buyInfo.setAmount(payMoney);  // 米币
        if (getMCurrentRoleInfo() != null) {
            String campBalance = (String) getMCurrentRoleInfo().get(MsdkConstant.SUBMIT_BALANCE);
            String vipLevel = (String) getMCurrentRoleInfo().get(MsdkConstant.SUBMIT_VIP);
            String partyName = (String) getMCurrentRoleInfo().get(MsdkConstant.SUBMIT_PARTYNAME);
        }


        // Copies every pay-map entry into the extras Bundle under its own key, so the whole pay
        // map travels with the order.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> item : payInfo.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        buyInfo.setExtraInfo(bundle); // 设置透传参数

        // 小米调用支付接口
        try {
            // The pay result comes back as a Message whose what field is the code, and
            // miPayHandler handles it on the main thread. If miUniPay itself throws, the exception
            // is only printed and no pay callback fires.
            MiCommplatform.getInstance().miUniPay(mActivity, buyInfo, new OnPayProcessListener() {
                public void finishPayProcess(int code) {
                    sendLog("MI --> pay --> pay finish.");
                    miPayHandler.obtainMessage(code, "").sendToTarget();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 支付后
    private Handler miPayHandler = new Handler(Looper.getMainLooper()) {
        // Code 0 reports success with an empty Bundle. Code -18004 is reported through onPayFail
        // with a cancel message and is the one failure that is not tracked. Code -18003, -18006
        // and any other code also fail; when mActivity is set, each is tracked as a pay error with
        // its code first.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    sendLog("MI --> pay --> pay success.");
                    getPlatformCallBack().onPaySuccess(new Bundle());
                    break;
                case -18004:
                    sendLog("MI --> pay --> pay cancel.");
                    getPlatformCallBack().onPayFail("mi pay cancel.");
                    break;
                case -18003:
                    sendLog("MI --> pay --> pay error.");
                    if (mActivity != null) {
                        RSPlatformTracker.trackPlatformPayApiError(mActivity,
                                RSPlatformTracker.createObjStr(msg.what, "mi pay error."));
                    }
                    getPlatformCallBack().onPayFail("mi pay error.");
                    break;
                case -18006:
                    sendLog("MI --> pay --> pay execute.");
                    if (mActivity != null) {
                        RSPlatformTracker.trackPlatformPayApiError(mActivity,
                                RSPlatformTracker.createObjStr(msg.what, "mi pay execute."));
                    }
                    getPlatformCallBack().onPayFail("mi pay execute.");
                    break;
                default:
                    sendLog("MI --> pay --> pay fail.");
                    if (mActivity != null) {
                        RSPlatformTracker.trackPlatformPayApiError(mActivity,
                                RSPlatformTracker.createObjStr(msg.what, "mi pay fail."));
                    }
                    getPlatformCallBack().onPayFail(" pay fail.");
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
