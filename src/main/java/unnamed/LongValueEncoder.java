/*
 * Writes its fixed long under KeyNames.VALUE into the DataEncoder passed to encode, then returns
 * null.
 */
package unnamed;

public final class LongValueEncoder implements Mapper {
    public final long value;
    public LongValueEncoder(long value) {
        this.value = value;
    }

    @Override
    public final Object encode(Object obj) {
        DataEncoder dataEncoder = (DataEncoder) obj;
        dataEncoder.add(KeyNames.VALUE, this.value);
        return null;
    }
}
