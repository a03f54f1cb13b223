/*
 * Runs the game-side flow on Robolectric against a local SdkServer. It points HttpClient at the
 * server through a system property, initializes tracking and sends a few reports. It then drives a
 * MISDK adapter through init, login, pay and exit, printing each callback and finally every path
 * the server received. pump runs after each asynchronous step so main-looper work and server
 * answers finish before the next step.
 */
package com.dalterio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.dalterio.module.trackcore.TrackManager;
import com.dalterio.module.trackcore.net.HttpClient;
import com.dalterio.module.trackcore.store.TrackSettings;
import com.dalterio.msdk.model.constant.MsdkConstant;
import com.dalterio.msdk.platform.MISDK;
import com.dalterio.msdk.platform.api.PlatformCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.server.SdkServer;

/**
 * The example: plays the game's part on Robolectric, the Android host here, against the stand-ins
 * of stubs/. It asserts nothing and runs only by name: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /** Runs the main looper for a while, so answers from the server arrive. */
    private static void pump() throws InterruptedException {
        // 50 idle passes with 20 ms sleeps give background requests about one second to land.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Test
    public void play() throws Exception {
        SdkServer server = SdkServer.start();
        // Set before init so that the tracking client posts to this server's url.
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        final Application app = RuntimeEnvironment.getApplication();

        // The arguments are the app id, channel id, md id and session id, in the order
        // TrackManagerTest reads them back from the active report.
        TrackManager.init(app, "100001", "7", "md-example", "session-example", true);
        TrackManager.waitForOaid(app, () -> print("waitForOaid done, stored OAID: " + TrackSettings.getOaid(app)));
        TrackManager.logRunning("game start");
        TrackManager.logDot("main menu");
        TrackManager.logGyro("0.1,9.8,0.2");
        pump();

        // setup() takes the activity through create, start and resume before it serves as the
        // adapter's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MISDK sdk = new MISDK();
        // Set before mInit, because PlatformCore calls the callback without a null check once
        // results arrive.
        sdk.setPlatformCallBack(new PlatformCallBack() {
            public void onInitSuccess() { print("init success"); }
            public void onLoginSuccess(Bundle b) { print("login success, token " + b.getString("token") + ", uid " + b.getString("uid")); }
            public void onLoginFail(String msg) { print("login fail: " + msg); }
            public void onLoginCancel() { print("login cancel"); }
            public void onSwitchSuccess(Bundle b) { print("switch success, uid " + b.getString("uid")); }
            public void onSwitchFail(String msg) { print("switch fail: " + msg); }
            public void onSwitchCancel() { print("switch cancel"); }
            public void onPaySuccess(Bundle b) { print("pay success"); }
            public void onPayFail(String msg) { print("pay fail: " + msg); }
            public void onExitGameSuccess() { print("exit success"); }
        });
        sdk.mInit(activity);
        sdk.mUserLogin(activity);
        pump();
        HashMap<String, String> payInfo = new HashMap<String, String>();
        payInfo.put(MsdkConstant.PAY_ORDER_NO_M, "order-1");
        payInfo.put(MsdkConstant.PAY_MONEY, "6.00");
        sdk.mUserPay(activity, payInfo);
        pump();
        sdk.mExitGame(activity);
        pump();

        print("the server took " + server.requests().size() + " requests:");
        for (SdkServer.Request request : server.requests()) {
            print("  " + request.path);
        }
        // Stops the server started at the top of this test rather than the shared one in
        // ServerSupport.
        server.stop();
    }
}
