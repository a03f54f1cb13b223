/*
 * Collects device and app facts, each read fresh from the system on every call, except the run id,
 * which is made once when the class loads. The reads are independent of each other. Several catch
 * failures and answer "", and the private valueOf turns a null system value into "", so most
 * missing values don't stop a report from being built.
 */
package com.dalterio.module.trackcore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Reads of the device and the app for the reports. Each answers a String, "" where the system has
 * no value.
 */
public final class DeviceUtil {
    /**
     * One id per process run.
     */
    private static final String RUN_ID = UUID.randomUUID().toString();

    private DeviceUtil() {
    }

    /**
     * Every call in one process gets the same value, and a new process gets a new id.
     */
    public static String getRunId(Context context) {
        return RUN_ID;
    }

    /**
     * The asset's text, or "" when it is missing.
     */
    public static String readAssetFile(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            // The \A delimiter matches only the start of the input, so one next() reads the whole
            // asset; an empty asset gives "" through hasNext, and close also closes the stream.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return text;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The class of that name, or null when it is not in this build.
     */
    public static Class<?> classExists(String name) {
        try {
            // forName also runs the class's static initializer. Throwable is caught, so linkage
            // errors and failing initializers answer null just as a missing class does.
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceBrand() {
        return valueOf(Build.BRAND);
    }

    public static String getDeviceModel() {
        return valueOf(Build.MODEL);
    }

    public static String getOsValue() {
        // A fixed value, not read from the system.
        return "android";
    }

    public static String getOsVersion() {
        return valueOf(Build.VERSION.RELEASE);
    }

    public static String getSdkVersion() {
        // The API level number, given as text.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getWpi(Context context) {
        // The pixel size comes from the display metrics of this context's resources, as the system
        // reports them.
        return String.valueOf(metrics(context).widthPixels);
    }

    public static String getHpi(Context context) {
        return String.valueOf(metrics(context).heightPixels);
    }

    /**
     * Total memory in kB, from /proc/meminfo.
     */
    public static String getMemTotal() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line = reader.readLine();
            reader.close();
            // Only the first line is read and every non-digit is removed, so "MemTotal: 3809548
            // kB" gives "3809548".
            return line == null ? "" : line.replaceAll("\\D+", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCpuArchitecture() {
        // The first supported ABI is the device's preferred one.
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * "wifi", "mobile", another type name, or "none" without a connection.
     */
    @SuppressWarnings("deprecation")
    public static String getNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, gives "none"; an exception, such as
            // a missing service or permission, gives "".
            return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Reads the app's own PackageInfo; if the lookup fails the answer is "".
        return info == null ? "" : valueOf(info.versionName);
    }

    @SuppressWarnings("deprecation")
    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the integer code, sent as text.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getTimeZone() {
        // The zone id, such as Europe/Berlin, not an offset.
        return TimeZone.getDefault().getID();
    }

    public static String getLanguage() {
        // The language code of the default locale, such as en.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Total bytes of the data partition.
     */
    public static String getDisk() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // The total size of the partition, not the free space.
            return String.valueOf(stat.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrierInfo(Context context) {
        TelephonyManager tm = telephony(context);
        // The operator name of the current network, which can be empty when there is no service.
        return tm == null ? "" : valueOf(tm.getNetworkOperatorName());
    }

    public static String getCountryCode(Context context) {
        TelephonyManager tm = telephony(context);
        // The SIM's country code as the system gives it.
        return tm == null ? "" : valueOf(tm.getSimCountryIso());
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        // Can answer null on devices without telephony, and both callers check for that.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
