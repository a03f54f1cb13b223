/*
 * Stores refused reports as a JSON array of field maps in one SharedPreferences entry. cache
 * appends to that array, and prepare drains it and posts each entry through TrackSender. The
 * static LOCK covers every instance in the process, so an append and a drain never interleave.
 */
package com.dalterio.module.trackcore.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalterio.module.trackcore.RastarTrackHttpCallback;
import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.util.TrackLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps reports the server refused on the device; prepare() sends them once more and forgets them.
 */
public class TrackReporter {
    private static final String PREFS = "rs_track_cache";
    private static final String KEY_REPORTS = "reports";
    private static final Object LOCK = new Object();

    private final Context context;

    public TrackReporter(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private JSONArray cached() throws Exception {
        return new JSONArray(prefs().getString(KEY_REPORTS, "[]"));
    }

    public void cache(TrackInfos trackInfos) {
        synchronized (LOCK) {
            try {
                // Read, append and write all happen under LOCK, and commit writes before
                // returning. If the stored array can't be read, the append fails and the report is
                // only printed.
                JSONArray reports = cached().put(new JSONObject(trackInfos.toMap()));
                prefs().edit().putString(KEY_REPORTS, reports.toString()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void prepare() {
        JSONArray reports;
        synchronized (LOCK) {
            try {
                reports = cached();
            } catch (Exception e) {
                reports = new JSONArray();
            }
            // The entry is removed even when it could not be read, so a corrupt array is dropped
            // instead of making every later cache call fail.
            prefs().edit().remove(KEY_REPORTS).commit();
        }
        // Sending happens outside the lock. Each resend only logs its outcome, so a report is
        // posted once more at most and never goes back into the cache.
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = reports.optJSONObject(i);
            Map<String, String> fields = new HashMap<String, String>();
            // Each stored value comes back as a string through optString. The fields go into a
            // HashMap, so the resent body may list them in a different order than the first post
            // did.
            Iterator<String> keys = report.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(key, report.optString(key));
            }
            final TrackInfos trackInfos = new TrackInfos(fields);
            TrackSender.send(context, trackInfos, new RastarTrackHttpCallback() {
                @Override
                public void onSuccess(String result) {
                    TrackLog.log("cached " + trackInfos.getTrackEvent() + " resent:" + result);
                }

                @Override
                public void onFail(int resultCode, String errorMsg) {
                    TrackLog.log("cached " + trackInfos.getTrackEvent() + " resend fail:" + resultCode);
                }
            });
        }
    }
}
