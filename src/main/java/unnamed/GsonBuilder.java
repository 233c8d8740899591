/*
 * Collects type adapter factories and fixed settings, and create assembles them into a Gson.
 * Factories added through either register method go into one list, which create reverses so the
 * newest comes first. It then appends the reversed hierarchy list and, when neither the date style
 * nor the time style is 2, date adapters. The instance creator map and reflection filters are
 * copied, so changing the builder after create leaves the returned Gson unaffected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

import org.maplibre.geojson.BoundingBox;
import org.maplibre.geojson.gson.BoundingBoxTypeAdapter;

public final class GsonBuilder {

    public final ArrayList factories = new ArrayList();
    public final ArrayList hierarchyFactories = new ArrayList();
    public final LinkedList reflectionFilters = new LinkedList();

    public final Gson create() {
        ArrayList list = this.factories;
        // The extra 3 in the capacity leaves room for the up to three date factories appended
        // below.
        ArrayList factoryList = new ArrayList(this.hierarchyFactories.size() + list.size() + 3);
        factoryList.addAll(list);
        Collections.reverse(factoryList);

        ArrayList hierarchyList = new ArrayList(this.hierarchyFactories);
        Collections.reverse(hierarchyList);
        factoryList.addAll(hierarchyList);

        boolean hasDateTypes = SqlDateSupport.SUPPORTED;
        // A style of 2 on either date or time skips every date adapter. Otherwise java.util.Date
        // always gets one, and the timestamp and SQL date types get one each only when
        // SqlDateSupport.SUPPORTED is true.
        if (this.dateStyle != 2 && this.timeStyle != 2) {
            UtilDateType defaultFormat = DateTypes.DEFAULT_FORMAT;

            DateAdapterFactory dateFactory = new DateAdapterFactory(defaultFormat, this.dateStyle, this.timeStyle);
            AdapterFactory dateTypeFactory = new AdapterFactory(Date.class, dateFactory, 0);

            AdapterFactory timestampFactory = null;
            AdapterFactory sqlDateFactory = null;
            if (hasDateTypes) {
                DateTypes timestampTypes = SqlDateSupport.TIMESTAMP;
                DateAdapterFactory timestampAdapter = new DateAdapterFactory(timestampTypes, this.dateStyle, this.timeStyle);
                Class timestampClass = timestampTypes.type;
                timestampFactory = new AdapterFactory(timestampClass, timestampAdapter, 0);

                DateTypes sqlTypes = SqlDateSupport.DATE;
                DateAdapterFactory sqlAdapter = new DateAdapterFactory(sqlTypes, this.dateStyle, this.timeStyle);
                Class sqlClass = sqlTypes.type;
                sqlDateFactory = new AdapterFactory(sqlClass, sqlAdapter, 0);
            }

            factoryList.add(dateTypeFactory);
            if (hasDateTypes) {
                factoryList.add(timestampFactory);
                factoryList.add(sqlDateFactory);
            }
        }

        HashMap creators = new HashMap(this.instanceCreators);

        LinkedList filters = this.reflectionFilters;
        ArrayList filterList = new ArrayList(filters);

        FieldNamingStrategy fieldNamingStrategy = this.namingPolicy;
        int maxMod = this.maxVersion;
        boolean useLazy = this.complexMapKeys;
        boolean serializeNulls = this.serializeNulls;
        int version = this.minVersion;
        int dateConfig = this.numberStrategy;
        int decimalBehavior = this.maxDepth;

        // The constructor takes these by position, so keep the order when changing it. Each local
        // holds the field it was read from, whatever its name says; for example, useLazy carries
        // complexMapKeys.
        return new Gson(
                fieldNamingStrategy,
                maxMod,
                creators,
                useLazy,
                serializeNulls,
                version,
                factoryList,
                dateConfig,
                decimalBehavior,
                filterList
        );
    }

    public final void registerBoundingBoxAdapter(BoundingBoxTypeAdapter adapter) {
        // Wraps the adapter with a BoundingBox token and mode 2. It lands in the same list as
        // other factories, so create reverses it along with them.
        TypeToken typeToken = new TypeToken(BoundingBox.class);

        AdapterFactory delayedFactory = new AdapterFactory(typeToken, adapter, 2);
        this.factories.add(delayedFactory);
    }

    public final void registerTypeAdapterFactory(TypeFactory factory) {
        // Null is rejected here, at registration, rather than later when create builds the list.
        Objects.requireNonNull(factory);
        this.factories.add(factory);
    }

    public final FieldNamingStrategy namingPolicy = FieldNamingStrategy.IDENTITY;
    public final int minVersion = 1;
    public final int maxVersion = 1;

    public final HashMap instanceCreators = new HashMap();

    public final int dateStyle = 2;
    public final int timeStyle = 2;

    public final boolean complexMapKeys = true;
    public final boolean serializeNulls = true;
    public final int numberStrategy = 1;
    public final int maxDepth = 2;
}
