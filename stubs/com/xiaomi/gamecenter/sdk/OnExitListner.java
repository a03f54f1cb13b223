// Stand-in for the Xiaomi game-center SDK, written for this project's build and tests.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {

    void onExit(int code);
}
