// Stand-in for the MapLibre Android SDK's OfflineManager: only its merge callback type.
package org.maplibre.android.offline;

/**
 * Has no methods; MapLibre's manager creates, lists and merges regions.
 */
public final class OfflineManager {
    public interface MergeOfflineRegionsCallback {
        void onMerge(OfflineRegion[] offlineRegions);

        void onError(String error);
    }
}
