// Stand-in for the Firebase encoders' built JSON DataEncoder: the builder whose configuration it
// writes with.
package unnamed;

public final class JsonDataEncoder {
    public final JsonDataEncoderBuilder builder;

    public JsonDataEncoder(JsonDataEncoderBuilder builder) {
        this.builder = builder;
    }
}
