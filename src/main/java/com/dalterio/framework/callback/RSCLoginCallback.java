package com.dalterio.framework.callback;

import android.os.Bundle;

/**
 * Result of the SDK server login.
 */
public interface RSCLoginCallback {

    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
