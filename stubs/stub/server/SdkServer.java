/*
 * Stand-in for the SDK server (tracking reports, server time, login), written for this project's
 * example and tests; not the real server. A small HTTP server on 127.0.0.1 that prints each
 * request it takes: reports answer {"code":200} (or the codes a test queues), the server time
 * answers this machine's clock, and a login with a non-empty uid and session answers a fresh token
 * and the SDK uid of that channel account.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkServer implements HttpHandler {

    /**
     * One request the server took: its path and form parameters.
     */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final Queue<Integer> reportCodes = new ConcurrentLinkedQueue<Integer>();
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static SdkServer start() throws IOException {
        return new SdkServer();
    }

    /**
     * Scheme, host and port to point the clients at.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> requests() {
        return requests;
    }

    /**
     * The codes the next reports are answered with, in turn; then 200 again.
     */
    public void replyReports(Integer... codes) {
        for (Integer code : codes) {
            reportCodes.add(code);
        }
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(read(exchange.getRequestBody()));
        requests.add(new Request(path, params));
        System.out.println("[sdk server] " + exchange.getRequestMethod() + " " + path + " " + params);
        JSONObject reply = new JSONObject();
        int status = 200;
        try {
            if (path.startsWith("/sdk/v1/track/")) {
                Integer code = reportCodes.poll();
                reply.put("code", code == null ? 200 : code);
            } else if (path.equals("/sdk/v1/hybrid/servertime")) {
                reply.put("code", 200).put("data", new JSONObject().put("time", System.currentTimeMillis() / 1000));
            } else if (path.equals("/sdk/v1/user/login")) {
                login(params, reply);
            } else {
                status = 404;
                reply.put("code", 404);
            }
        } catch (Exception e) {
            status = 500;
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        System.out.println("[sdk server] answered " + reply);
    }

    private void login(Map<String, String> params, JSONObject reply) throws Exception {
        String uid = params.get("uid");
        String session = params.get("session");
        if (uid == null || uid.isEmpty() || session == null || session.isEmpty()) {
            reply.put("code", 400).put("msg", "uid and session are required");
            return;
        }
        String key = params.get("app_id") + "/" + uid;
        synchronized (accounts) {
            if (!accounts.containsKey(key)) {
                accounts.put(key, String.valueOf(20000000 + accounts.size() + 1));
            }
        }
        reply.put("code", 200).put("data", new JSONObject()
                .put("token", UUID.randomUUID().toString().replace("-", ""))
                .put("uid", accounts.get(key)));
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
