/*
 * Stand-in for the MSA OAID SDK (not the real SDK), written for this project's build and tests.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

/** Answers synchronously with an id made once per app and kept in SharedPreferences. */
public final class MdidSdkHelper {

    private static volatile int resultCode = 1008610;

    /** For tests: 1008611/1008612/1008613/1008615 make InitSdk return that code and call nothing. */
    public static void setResultCode(int code) {
        resultCode = code;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        int code = resultCode;
        if (code == 1008611 || code == 1008612 || code == 1008613 || code == 1008615) {
            return code;
        }
        String oaid = deviceId(context.getApplicationContext());
        if (listener != null) {
            listener.OnSupport(true, () -> oaid);
        }
        return 1008610;
    }

    /** Made on first use, then kept in the app's SharedPreferences. */
    private static synchronized String deviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("msa_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", id).commit();
        }
        return id;
    }
}
