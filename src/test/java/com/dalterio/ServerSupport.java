package com.dalterio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalterio.module.trackcore.net.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.SdkServer;

/** The stand-in server of stubs/ for the tests, and waits that run the main looper meanwhile. */
public final class ServerSupport {
    private static SdkServer server;

    /** The running server, with the client pointed at it and no request taken yet. */
    public static SdkServer server() throws Exception {
        if (server == null) {
            server = SdkServer.start();
        }
        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        settle();
        server.requests().clear();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets requests in flight land and their answers run. */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The requests taken on the path of that event. */
    public static List<SdkServer.Request> taken(String event) {
        List<SdkServer.Request> found = new ArrayList<SdkServer.Request>();
        for (SdkServer.Request request : server.requests()) {
            if (request.path.equals("/sdk/v1/track/" + event) || request.path.equals(event)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Waits for the n-th request on the path of that event and answers it. */
    public static SdkServer.Request awaitTaken(final String event, final int n) throws Exception {
        await(() -> taken(event).size() >= n);
        return taken(event).get(n - 1);
    }
}
