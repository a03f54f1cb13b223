/*
 * Keeps two strings in one private SharedPreferences file. Each getter answers "" until its save
 * has run, so callers can't tell an unset value from an empty one.
 */
package com.dalterio.module.trackcore.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the tracking library keeps on the device: the session id of init and the OAID found.
 */
public final class TrackSettings {
    private static final String PREFS = "rs_track_settings";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_OAID = "oaid";

    private TrackSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveSessionId(Context context, String sessionId) {
        // apply writes to disk in the background, but a read right after still sees the new value
        // because the in-memory copy is updated first.
        prefs(context).edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    public static String getSessionId(Context context) {
        return prefs(context).getString(KEY_SESSION_ID, "");
    }

    public static void saveOaid(Context context, String oaid) {
        prefs(context).edit().putString(KEY_OAID, oaid).apply();
    }

    public static String getOaid(Context context) {
        return prefs(context).getString(KEY_OAID, "");
    }
}
