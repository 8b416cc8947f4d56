package example.sdkvendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's pay server, which is not rebuilt: a plain HTTP server on the JDK's
 * com.sun.net.httpserver, on 127.0.0.1 at a free port. The SDK's http://pay.sdkvendor.example
 * URLs stay; a test reaches this server by pointing the JVM's proxy setting at getAddress().
 * It serves no pages, only the two forms the SDK posts:
 * POST /GetPay/getThreePay answers {"payway": the payway it was started with};
 * POST /otherPay/getOtherOrder answers errno 0 with the order's data when gameOrderId is not empty
 * and sign is the MD5 hex of gamegs_key + gameOrderId + gameUserId, else errno 1 with a message.
 * Any other path is 404.
 */
public class StubPayServer {

    private final HttpServer server;
    private final String payway;
    private final String gamegsKey;
    /** The last form posted to each path. */
    public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    public StubPayServer(String payway, String gamegsKey) throws IOException {
        this.payway = payway;
        this.gamegsKey = gamegsKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public InetSocketAddress getAddress() {
        return server.getAddress();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = decodeForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer = null;
        try {
            if ("POST".equals(exchange.getRequestMethod()) && "/GetPay/getThreePay".equals(path)) {
                answer = new JSONObject().put("payway", payway);
            } else if ("POST".equals(exchange.getRequestMethod()) && "/otherPay/getOtherOrder".equals(path)) {
                answer = order(form);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        received.put(path, form);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject order(Map<String, String> form) throws JSONException {
        String gameOrderId = form.getOrDefault("gameOrderId", "");
        if (gameOrderId.isEmpty()) {
            return new JSONObject().put("errno", 1).put("msg", "gameOrderId is empty");
        }
        if (!md5Hex(gamegsKey + gameOrderId + form.getOrDefault("gameUserId", "")).equals(form.get("sign"))) {
            return new JSONObject().put("errno", 1).put("msg", "sign mismatch");
        }
        JSONObject data = new JSONObject()
                .put("token_id", "token-" + gameOrderId)
                .put("orderId", "vendor-" + gameOrderId)
                .put("AgentBillID", "bill-" + gameOrderId)
                .put("AgentID", "agent-" + form.get("channelId"));
        return new JSONObject().put("errno", 0).put("data", data);
    }

    private static Map<String, String> decodeForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
