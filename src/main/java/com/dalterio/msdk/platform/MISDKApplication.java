/*
 * Application subclass whose onCreate, after the framework's own onCreate, stores the application
 * itself in mContext.
 */
package com.dalterio.msdk.platform;

import android.app.Application;
import android.content.Context;

public class MISDKApplication extends Application {

    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
