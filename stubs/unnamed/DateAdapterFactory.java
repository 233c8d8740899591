// Stand-in for the bundled Gson DefaultDateTypeAdapter: dates in the given DateFormat styles.
package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class DateAdapterFactory extends ValueAdapter {
    public final DateTypes dateType;
    public final DateFormat format;

    public DateAdapterFactory(DateTypes dateType, int dateStyle, int timeStyle) {
        this.dateType = dateType;
        this.format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        synchronized (this.format) {
            out.value(this.format.format((Date) value));
        }
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        try {
            synchronized (this.format) {
                // Only the US-locale format is tried here; Gson's adapter also tries the
                // default-locale format and then ISO 8601 before failing.
                return this.dateType.of(this.format.parse(text).getTime());
            }
        } catch (ParseException e) {
            throw new JsonSyntaxException("Failed parsing '" + text + "' as Date", e);
        }
    }
}
