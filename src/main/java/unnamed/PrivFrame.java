/*
 * Holds an ID3 private frame made of an owner string and a raw byte payload, with value equality
 * over both.
 */
package unnamed;

import java.util.Arrays;

public final class PrivFrame extends Id3Frame {
    public final String owner;
    public final byte[] data;

    public PrivFrame(String owner, byte[] data) {
        super("PRIV");
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {

        } else {
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            } else {

                PrivFrame other = (PrivFrame)o;

                // The payload is compared by contents, not by array identity; a null owner on this
                // frame throws NullPointerException.
                if (!this.owner.equals(other.owner) || !Arrays.equals(this.data, other.data)) {
                    return false;
                } else {

                }
            }

        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the payload's content hash, so frames with equal payload contents contribute the
        // same term here.
        return Arrays.hashCode(this.data) + HashUtils.combine(527, 31, this.owner);
    }

    @Override
    public final String toString() {
        // The payload bytes are left out of the text.
        return super.id + ": owner=" + this.owner;
    }
}
