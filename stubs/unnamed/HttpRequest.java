// Stand-in for the transport backend's HttpRequest: URL, body and API key.
package unnamed;

import java.net.URL;

public final class HttpRequest {
    public final URL url;
    public final BatchedLogRequest requestBody;
    public final String apiKey;

    public HttpRequest(URL url, BatchedLogRequest requestBody, String apiKey) {
        this.url = url;
        this.requestBody = requestBody;
        this.apiKey = apiKey;
    }
}
