// Stand-in for the Xiaomi game-center SDK, written for this project's build and tests.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

// Holds the order the adapter fills in; the stand-in pay never reads it.
public class MiBuyInfo {

    private String cpOrderId;
    private String cpUserInfo;
    private int amount;
    private Bundle extraInfo;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
