package com.dalterio.module.trackcore;

/**
 * Answer of one HttpClient request, delivered on the main looper.
 */
public interface RastarTrackHttpCallback {
    void onSuccess(String result);

    void onFail(int resultCode, String errorMsg);
}
