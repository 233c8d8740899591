// Stand-in for the transport's CCT backend: its data encoder and read timeout in ms.
package unnamed;

public final class CctTransportBackend {
    public final JsonDataEncoder dataEncoder;
    public final int readTimeout;

    public CctTransportBackend(JsonDataEncoder dataEncoder, int readTimeout) {
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
    }
}
