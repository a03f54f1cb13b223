/*
 * Receives a channel adapter's results: PlatformCore picks the login or switch variant by its
 * isSwitch flag, successes carry a Bundle and failures carry a message.
 */
package com.dalterio.msdk.platform.api;

import android.os.Bundle;

/**
 * Results a channel adapter reports to the game.
 */
public interface PlatformCallBack {

    void onInitSuccess();

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onLoginCancel();

    void onSwitchSuccess(Bundle bundle);

    void onSwitchFail(String msg);

    void onSwitchCancel();

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onExitGameSuccess();
}
