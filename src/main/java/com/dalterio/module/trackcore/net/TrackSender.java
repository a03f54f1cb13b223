/*
 * Turns a TrackInfos into one POST whose URL is the fixed track base plus the report's event name
 * and whose body is its field map. Every named send method forwards to send unchanged, so callers
 * pick a method by event, but only the event name decides the path.
 */
package com.dalterio.module.trackcore.net;

import android.content.Context;

import com.dalterio.module.trackcore.RastarTrackHttpCallback;
import com.dalterio.module.trackcore.bean.TrackInfos;

/**
 * Posts reports to the tracking server, one path per event: the path is the report's event name.
 */
public final class TrackSender {
    /**
     * Ends in a slash so that the event name is appended as the last path segment.
     */
    private static final String TRACK_URL = "https://gamesdk.vendor.example/sdk/v1/track/";

    private TrackSender() {
    }

    /**
     * Posts the TrackInfos fields to the path of its event.
     */
    public static void send(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        // The event name has to be set, since trim is called on it; trim drops surrounding spaces,
        // so " role " posts to the role path. No extra headers are sent.
        HttpClient.request(TRACK_URL + trackInfos.getTrackEvent().trim(), trackInfos.toMap(), null, callback);
    }

    /**
     * This method and each send method below add nothing to send; the trackEvent field inside
     * trackInfos picks the path, not the method's name.
     */
    public static void sendDeviceActive(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendDeviceReport(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendSdkDot(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendRunLog(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendRunErr(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendRole(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendRoleTask(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendGyro(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendTomorrowLogin(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendNetworkSonar(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }

    public static void sendChannelSdkDot(Context context, TrackInfos trackInfos, RastarTrackHttpCallback callback) {
        send(context, trackInfos, callback);
    }
}
