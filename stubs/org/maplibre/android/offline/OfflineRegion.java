// Stand-in for the MapLibre Android SDK's OfflineRegion: id, definition and metadata of a downloaded region.
package org.maplibre.android.offline;

public final class OfflineRegion {
    private final long id;
    private final OfflineRegionDefinition definition;
    private final byte[] metadata;

    /**
     * Public here; MapLibre makes regions only from its offline database.
     */
    public OfflineRegion(long id, OfflineRegionDefinition definition, byte[] metadata) {
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
    }

    public long getID() {
        return this.id;
    }

    public OfflineRegionDefinition getDefinition() {
        return this.definition;
    }

    public byte[] getMetadata() {
        return this.metadata;
    }
}
