// Stand-in for the map plugin's OfflineRegionConverter: one offline region as a plain map for JSON.
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionDefinition;

public final class OfflineRegionConverter {
    public static Map convert(OfflineRegion region) {
        OfflineRegionDefinition definition = region.getDefinition();
        Map definitionMap = new LinkedHashMap();
        definitionMap.put("mapStyleUrl", definition.styleURL);
        definitionMap.put("bounds", Arrays.asList(
                Arrays.asList(definition.bounds.south(), definition.bounds.west()),
                Arrays.asList(definition.bounds.north(), definition.bounds.east())));
        definitionMap.put("minZoom", definition.minZoom);
        definitionMap.put("maxZoom", definition.maxZoom);
        Map map = new LinkedHashMap();
        map.put("id", region.getID());
        map.put("definition", definitionMap);
        map.put("metadata", new String(region.getMetadata(), StandardCharsets.UTF_8));
        return map;
    }
}
