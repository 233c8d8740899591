// Stand-in for the transport's LogResponse: the wait before the next request, in ms (a).
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public final class u8 {
    public final long a;

    public u8(long a) {
        this.a = a;
    }

    /** Reads nextRequestWaitMillis (a number or a numeric string) from a JSON answer. */
    public static u8 a(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                if (!json.nextName().equals("nextRequestWaitMillis")) {
                    json.skipValue();
                } else if (json.peek() == JsonToken.STRING) {
                    return new u8(Long.parseLong(json.nextString()));
                } else {
                    return new u8(json.nextLong());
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
