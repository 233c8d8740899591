/*
 * Handles the network side of a notification reply. send renews the session with the sealed
 * refresh token, stores the rotated token, then posts the message with the new access token,
 * making both calls through request. request does one JSON POST and returns the parsed body,
 * throwing on any non-2xx status so the caller sees the failure.
 */
package unnamed;

import android.content.Context;

import com.mimezo.business.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends a typed notification reply to the app's server (base URL from the diz_api_base_url
 * string). The refresh token that the Dart side sealed is exchanged for an access token, and the
 * refresh token that comes back is sealed in its place before the message is posted.
 */
public final class ReplySender {
    /** Posts text to the conversation and returns the id the server gave the new message. */
    public static String send(Context context, String conversationId, String replyTo, String text, String clientId) throws Exception {
        String base = context.getString(R.string.diz_api_base_url);
        String refreshToken = CacheContext.readSealed(context);
        // Without a sealed token nothing is sent, and the exception reaches the caller just like a
        // network failure.
        if (refreshToken == null) throw new IllegalStateException("No refresh token");
        JSONObject tokens = request(base + "/v1/auth/refresh", null, new JSONObject().put("refresh_token", refreshToken));
        // The rotated token is stored before the message is posted, so it survives even if the
        // post then fails.
        CacheContext.writeSealed(context, tokens.getString("refresh_token"));
        // client_id stays the same on a retry, so the server can tell a repeat from a new message.
        JSONObject message = new JSONObject().put("body", text).put("reply_to", replyTo).put("client_id", clientId);
        return request(base + "/v1/conversations/" + conversationId + "/messages", tokens.getString("access_token"), message).getString("id");
    }

    /**
     * A null accessToken means no Authorization header is sent, as in the refresh call.
     */
    static JSONObject request(String url, String accessToken, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Two requests fit in the receiver's 8.5 s unless the server stalls.
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (accessToken != null) connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(Charsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Integer division maps 200–299 to 2, while a 404 gives 4 and throws, so a body is
            // parsed only on success.
            if (status / 100 != 2) throw new IOException("HTTP " + status + " from " + url);
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), Charsets.UTF_8));
            }
        } finally {
            // Runs on success and on every throw, releasing the connection.
            connection.disconnect();
        }
    }
}
