package com.dalterio.open.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

/**
 * Proxy and VPN state of the device's network.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * True when a proxy (the Wi-Fi one included) is set for HTTP.
     */
    public static boolean isWifiProxy() {
        return !TextUtils.isEmpty(getProxyHost()) && !TextUtils.isEmpty(getProxyPort());
    }

    public static String getProxyHost() {
        return System.getProperty("http.proxyHost");
    }

    public static String getProxyPort() {
        return System.getProperty("http.proxyPort");
    }

    /**
     * True when the active network goes through a VPN.
     */
    @SuppressWarnings("deprecation")
    public static boolean isUsingVPN(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT < 23) {
                android.net.NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                return info != null && info.isConnected();
            }
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            return false;
        }
    }
}
