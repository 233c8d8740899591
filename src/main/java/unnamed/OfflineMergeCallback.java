/*
 * Bridges a MapLibre offline-region merge to a MethodResult. A failure reports the error code
 * "mergeOfflineRegions Error" with the native message, and a success converts every merged region
 * and sends them back as one JSON string.
 */
package unnamed;

import java.util.ArrayList;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

public final class OfflineMergeCallback implements OfflineManager.MergeOfflineRegionsCallback {
    public final MethodResult channel;

    public OfflineMergeCallback(MethodResult methodResult) {
        this.channel = methodResult;
    }

    @Override // org.maplibre.android.offline.OfflineManager.MergeOfflineRegionsCallback
    public final void onError(String message) {
        this.channel.error("mergeOfflineRegions Error", message, null);
    }

    @Override // org.maplibre.android.offline.OfflineManager.MergeOfflineRegionsCallback
    public final void onMerge(OfflineRegion[] offlineRegions) {
        ArrayList regions = new ArrayList();
        // The converted list keeps the order in which MapLibre passed the regions.
        for (OfflineRegion offlineRegion : offlineRegions) {
            regions.add(OfflineRegionConverter.convert(offlineRegion));
        }
        String json = new Gson().toJson(regions);
        MethodResult methodResult = this.channel;
        methodResult.success(json);
    }
}
