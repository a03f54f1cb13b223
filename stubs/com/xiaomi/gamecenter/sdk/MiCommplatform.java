// Stand-in for the Xiaomi game-center SDK, written for this project's build and tests.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Answers every listener synchronously: login 0 with a stand-in account, pay -18003 (unpaid),
 * exit 10001. Tests change the login and exit codes through the static setters; pay answers
 * unpaid unless a test's own code changes payCode.
 */
public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    // One uid for the whole process; each login gets a fresh session.
    private static final String UID = String.valueOf(100000000L + new Random().nextInt(900000000));

    private static int loginCode = 0;
    private static int payCode = -18003;
    private static int exitCode = 10001;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static void setLoginCode(int code) {
        loginCode = code;
    }

    public static void setExitCode(int code) {
        exitCode = code;
    }

    public void onUserAgreed(Activity activity) {
    }

    // The account is given with code 0 only, null otherwise.
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode,
                loginCode == 0 ? new MiAccountInfo(UID, UUID.randomUUID().toString()) : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
