package com.dalterio.module.datacollect;

import android.content.Context;

import com.dalterio.module.trackcore.TrackManager;

/**
 * Event tracking entry for the platform adapters.
 */
public class LogCollectCore {

    // Only actionId and errmsg reach the tracker, as a run error.
    public static void onEvenTrackingError(Context context, String sessionId, String sceneId, String childSceneId,
                                           String actionId, String status, String uid, String roleId,
                                           String serverId, String extra, boolean immediate, String errmsg) {
        TrackManager.logError(actionId, errmsg);
    }
}
