/*
 * Vendor checks: each passes a fixed name to is(), which compares it, ignoring case, with
 * Build.MANUFACTURER or Build.BRAND, so a matching brand alone is enough.
 */
package repackage.rs.com.adids;

import android.os.Build;

/**
 * ROM vendor from Build.MANUFACTURER or Build.BRAND, ignoring case.
 */
public final class DeviceRom {

    public static boolean isHonor() { return is("honor"); }

    public static boolean isOppo() { return is("oppo"); }

    public static boolean isOnePlus() { return is("oneplus"); }

    public static boolean isVivo() { return is("vivo"); }

    public static boolean isSamsung() { return is("samsung"); }

    private static boolean is(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
