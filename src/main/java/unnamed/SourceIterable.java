/*
 * Wraps a Source as an Iterable and creates a new SourceIterator over it on each call.
 */
package unnamed;

import java.util.Iterator;

public final class SourceIterable implements Iterable {
    public final Source source;

    public SourceIterable(Source source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new SourceIterator(this.source);
    }
}
