// Stand-in for the transport's LogResponse: the wait before the next request, in ms.
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public final class LogResponse {
    public final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    /** Reads nextRequestWaitMillis (a number or a numeric string) from a JSON answer. */
    public static LogResponse fromJson(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                if (!json.nextName().equals("nextRequestWaitMillis")) {
                    json.skipValue();
                } else if (json.peek() == JsonToken.STRING) {
                    return new LogResponse(Long.parseLong(json.nextString()));
                } else {
                    return new LogResponse(json.nextLong());
                }
            }
            throw new IOException("Response is missing nextRequestWaitMillis");
        } catch (NumberFormatException | IllegalStateException e) {
            throw new IOException("Malformed response", e);
        } finally {
            json.close();
        }
    }
}
