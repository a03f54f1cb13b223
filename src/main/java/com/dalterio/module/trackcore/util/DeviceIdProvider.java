/*
 * Gives single-instance access to the device's ids. getDeviceId prefers the Android id and
 * otherwise falls back to a random id kept in its own preferences file. getMac and getImei turn
 * every refusal or exception into "".
 */
package com.dalterio.module.trackcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Reads the device's ids. An id the system refuses answers "" (the MAC and IMEI are refused to
 * ordinary apps on recent Android versions).
 */
public final class DeviceIdProvider {
    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

    private DeviceIdProvider() {
    }

    public static DeviceIdProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The Android id, or, where there is none, a random id made once and kept on the device.
     */
    public String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        // An empty Android id counts as missing, the same as null, because getAndroidId maps null
        // to "".
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("rs_track_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", "");
        // The random id is made on the first call that finds no Android id and is reused after
        // that; clearing the app's data makes a new one.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getMac(Context context) {
        try {
            // Only the wlan0 interface is read; a device without it, or one that hides the
            // address, gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits joined by colons, so the bytes 0x02,
                // 0x00 and 0xab give 02:00:ab.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission this call throws a SecurityException, which is caught
            // below and gives "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
