// Stands in for the app's backend as far as notification replies go: a small HTTP server on 127.0.0.1 with the token exchange and the chat message post.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * POST /v1/auth/refresh {refresh_token} swaps a refresh token it issued (each works once) for
 * {access_token, refresh_token}; POST /v1/conversations/ID/messages {body, reply_to, client_id}
 * with "Authorization: Bearer ACCESS" keeps the message and answers it with its new id.
 */
public final class ReplyServer {
    public final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    public final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    /** Every message accepted, in order of arrival. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    public volatile Consumer<JSONObject> listener;
    public final int port;
    HttpServer server;

    public ReplyServer(int port) {
        this.port = port;
    }

    /** Listens on 127.0.0.1; the tokens and messages outlive a stop, as a backend's database would. */
    public synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/auth/refresh", exchange -> handle(exchange, false));
        server.createContext("/v1/conversations/", exchange -> handle(exchange, true));
        server.start();
    }

    /** A refresh token as the server hands one out at sign-in. */
    public String issueRefreshToken() {
        String token = UUID.randomUUID().toString();
        refreshTokens.add(token);
        return token;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    void handle(HttpExchange exchange, boolean message) throws IOException {
        int status;
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), Charsets.UTF_8));
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (!exchange.getRequestMethod().equals("POST")) {
                status = 405;
                answer = new JSONObject().put("error", "method_not_allowed");
            } else if (!message) {
                boolean known = refreshTokens.remove(request.optString("refresh_token"));
                String access = UUID.randomUUID().toString();
                if (known) accessTokens.add(access);
                status = known ? 200 : 401;
                answer = known ? new JSONObject().put("access_token", access).put("refresh_token", issueRefreshToken())
                        : new JSONObject().put("error", "invalid_grant");
            } else if (!authorization.startsWith("Bearer ") || !accessTokens.contains(authorization.substring(7))) {
                status = 401;
                answer = new JSONObject().put("error", "invalid_token");
            } else if (path.length != 5 || !path[4].equals("messages") || request.optString("body").isBlank()) {
                status = 400;
                answer = new JSONObject().put("error", "bad_request");
            } else {
                status = 201;
                answer = accept(path[3], request);
            }
        } catch (Exception error) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(Charsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized JSONObject accept(String conversationId, JSONObject request) throws Exception {
        String clientId = request.optString("client_id");
        // A repeated client_id gets the first post's answer instead of a second copy.
        for (JSONObject earlier : received)
            if (!clientId.isEmpty() && earlier.getString("client_id").equals(clientId)) return earlier;
        JSONObject kept = new JSONObject().put("id", UUID.randomUUID().toString()).put("conversation_id", conversationId)
                .put("body", request.getString("body")).put("reply_to", request.optString("reply_to")).put("client_id", clientId);
        received.add(kept);
        Consumer<JSONObject> watcher = listener;
        if (watcher != null) watcher.accept(kept);
        return kept;
    }
}
