package com.dalterio.msdk.platform;

import static com.dalterio.ServerSupport.await;
import static com.dalterio.ServerSupport.awaitTaken;
import static com.dalterio.ServerSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.dalterio.module.trackcore.RastarTrackHttpCallback;
import com.dalterio.module.trackcore.TrackManager;
import com.dalterio.module.trackcore.bean.PbSdkRunErrOuterClass.PbSdkRunErr;
import com.dalterio.module.trackcore.net.HttpClient;
import com.dalterio.msdk.platform.api.PlatformCallBack;
import com.dalterio.open.common.EncodeUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MISDKTest {
    /**
     * One entry per callback in arrival order, written as the event name plus its message or uid,
     * e.g. "loginFail:mi login fail."; shared with Recorder.
     */
    private final List<String> calls = new ArrayList<>();
    private final MISDK sdk = new MISDK();
    /**
     * Last bundle given to onLoginSuccess, kept so a test can read its uid and token.
     */
    private Bundle account;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server();
        TrackManager.init(RuntimeEnvironment.getApplication(), "1001", "7", "md1", "session-1", true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setPlatformCallBack(new Recorder());
        // mInit runs here, so every test begins with "init" already in calls; initReportsSuccess
        // relies on that, and after() clears it for the other tests.
        sdk.mInit(activity);
    }

    @After
    public void tearDown() {
        MiCommplatform.setLoginCode(0);
        ReflectionHelpers.setStaticField(MiCommplatform.class, "payCode", -18003);
        MiCommplatform.setExitCode(10001);
    }

    /** Clears the record, runs the action and waits for its first callback. */
    private List<String> after(Runnable action) throws Exception {
        calls.clear();
        action.run();
        // The returned list is the live field, so a callback arriving later would still appear in
        // it.
        await(() -> !calls.isEmpty());
        return calls;
    }

    /** The uid the server hands out for the channel account of that login request. */
    private static String serverUid(Map<String, String> login) throws Exception {
        String[] answer = new String[1];
        // Sends the exact form the SDK sent, so the answer is the server's uid for that same
        // channel account.
        HttpClient.request("https://host/sdk/v1/user/login", login, null, new RastarTrackHttpCallback() {
            @Override public void onSuccess(String result) { answer[0] = result; }
            // A failure stores "{}", which has no "data" key, so getJSONObject throws and the test
            // fails instead of waiting forever.
            @Override public void onFail(int code, String msg) { answer[0] = "{}"; }
        });
        await(() -> answer[0] != null);
        return new JSONObject(answer[0]).getJSONObject("data").getString("uid");
    }

    private static HashMap<String, String> pay(String money) {
        HashMap<String, String> info = new HashMap<>();
        info.put("order_no_m", "order-1");
        info.put("money", money);
        return info;
    }

    @Test
    public void initReportsSuccess() {
        assertEquals(Arrays.asList("init"), calls);
    }

    @Test
    public void loginAndSwitchGiveTheServerAccount() throws Exception {
        // Size 1 shows that login had produced a single callback by the time the first one
        // arrived.
        assertEquals(1, after(() -> sdk.mUserLogin(activity)).size());
        Map<String, String> sent = awaitTaken("/sdk/v1/user/login", 1).params;
        String uid = account.getString("uid");
        assertEquals("login:" + uid, calls.get(0));
        // The uid given to the game must differ from the channel uid sent in the request and equal
        // the one the server gives that account.
        assertNotEquals(sent.get("uid"), uid);
        assertEquals(serverUid(sent), uid);
        assertFalse(account.getString("token").isEmpty());

        assertEquals(Arrays.asList("switch:" + uid), after(() -> sdk.mUserSwitch(activity)));
    }

    @Test
    public void loginCodesGiveFailOrCancelAndFailuresAreTracked() throws Exception {
        MiCommplatform.setLoginCode(-102);
        assertEquals(Arrays.asList("loginFail:mi login fail."), after(() -> sdk.mUserLogin(activity)));
        // A failed channel login is also reported: the sdkRunErrInfoStr parameter is a
        // base64-encoded PbSdkRunErr whose errMsg is JSON carrying the channel code.
        PbSdkRunErr err = PbSdkRunErr.parseFrom(EncodeUtils.base64Decode(
                awaitTaken("sdkRunError", 1).params.get("sdkRunErrInfoStr")));
        assertEquals("login-channel-request", err.getAction());
        assertEquals(-102, new JSONObject(err.getErrMsg()).getInt("code"));

        // -12 maps to a cancel and -18006 to a "doing" failure, unlike the plain failure for -102
        // above.
        MiCommplatform.setLoginCode(-12);
        assertEquals(Arrays.asList("loginCancel"), after(() -> sdk.mUserLogin(activity)));
        MiCommplatform.setLoginCode(-18006);
        assertEquals(Arrays.asList("loginFail:mi login doing, please wait."),
                after(() -> sdk.mUserLogin(activity)));
    }

    @Test
    public void payGivesFailOrSuccessAndBadMoneyFails() throws Exception {
        assertEquals(Arrays.asList("payFail:mi pay error."), after(() -> sdk.mUserPay(activity, pay("6"))));
        ReflectionHelpers.setStaticField(MiCommplatform.class, "payCode", 0);
        assertEquals(Arrays.asList("paySuccess"), after(() -> sdk.mUserPay(activity, pay("6.99"))));

        // Even with payCode 0, a money string that is not a number gives only a money error.
        assertEquals(Arrays.asList("payFail:mi pay money error."), after(() -> sdk.mUserPay(activity, pay("six"))));
    }

    @Test
    public void exitFinishesActivityAndReportsSuccess() throws Exception {
        assertEquals(Arrays.asList("exit"), after(() -> sdk.mExitGame(activity)));
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes each PlatformCallBack event into calls; login and switch add the bundle's uid so
     * tests can compare accounts.
     */
    private class Recorder implements PlatformCallBack {
        @Override public void onInitSuccess() { calls.add("init"); }
        @Override public void onLoginSuccess(Bundle b) { account = b; calls.add("login:" + b.getString("uid")); }
        @Override public void onLoginFail(String msg) { calls.add("loginFail:" + msg); }
        @Override public void onLoginCancel() { calls.add("loginCancel"); }
        @Override public void onSwitchSuccess(Bundle b) { calls.add("switch:" + b.getString("uid")); }
        @Override public void onSwitchFail(String msg) { calls.add("switchFail:" + msg); }
        @Override public void onSwitchCancel() { calls.add("switchCancel"); }
        @Override public void onPaySuccess(Bundle b) { calls.add("paySuccess"); }
        @Override public void onPayFail(String msg) { calls.add("payFail:" + msg); }
        @Override public void onExitGameSuccess() { calls.add("exit"); }
    }
}
