package com.dalterio.module.trackcore;

/**
 * Called once when TrackManager.waitForOaid is done.
 */
public interface RastarTrackResult {
    void onResult();
}
