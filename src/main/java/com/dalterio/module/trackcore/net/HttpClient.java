/*
 * Each call to request runs resolve, encode and read in that order on a new thread, then posts
 * exactly one callback call to the main looper. Nothing is pooled or retried here. The only input
 * shared between requests is the system property, which is read again for every request.
 */
package com.dalterio.module.trackcore.net;

import android.os.Handler;
import android.os.Looper;

import com.dalterio.module.trackcore.RastarTrackHttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters off the main thread and answers on the main looper: onSuccess with the
 * body of a 200 reply, else onFail with the HTTP status, or -1 when no reply came.
 */
public final class HttpClient {
    /**
     * System property that, when set (e.g. "http://127.0.0.1:8080"), replaces the scheme and host
     * of every URL requested, so a run can point all servers at another one.
     */
    public static final String SERVER_PROPERTY = "dalterio.server";

    private HttpClient() {
    }

    public static void request(final String url, final Map<String, String> params, final Map<String, String> headers,
                               final RastarTrackHttpCallback callback) {
        // The handler is bound to the main looper rather than the caller's thread, so request may
        // be called from a background thread and the callback still runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code stays -1 when the failure comes before a status is read, such as a
                // refused connection or a timeout; that case ends in onFail(-1, message).
                int code = -1;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) resolve(url).openConnection();
                    // Connect and read each give up after ten seconds, and either timeout lands in
                    // the catch below.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(encode(params).getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // For statuses of 400 and above the body is on the error stream;
                    // getInputStream throws for them.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    // The error stream can be null when the server sent no body, and the text of
                    // the status line is used then.
                    body = in == null ? conn.getResponseMessage() : read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    body = String.valueOf(e.getMessage());
                }
                final int resultCode = code;
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than 200, including other 2xx codes such as 204, goes
                        // to onFail with the body as the message.
                        if (resultCode == 200) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(resultCode, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static URL resolve(String url) throws Exception {
        URL given = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        // Only the path and query of the given URL are kept; scheme, host and port come from the
        // property. getFile starts with a slash, so a property ending in one yields a double
        // slash.
        return server == null || server.isEmpty() ? given : new URL(server + given.getFile());
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty one. Keys and values are UTF-8 URL-encoded and
                // joined with & in the map's iteration order, so a=1 and b=null give a=1&b=.
                String value = param.getValue() == null ? "" : param.getValue();
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Bytes are gathered first and decoded once, so a multi-byte character split across two
        // 4096-byte reads still decodes correctly.
        return out.toString("UTF-8");
    }
}
