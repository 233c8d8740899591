/*
 * Implements the ProtobufTag annotation in code for one tag number and always reports
 * IntEncoding.DEFAULT. equals accepts any ProtobufTag with the same tag and the default encoding,
 * real annotation instances included. hashCode mixes the tag with fixed constants.
 */
package unnamed;

public final class ProtobufTagImpl implements ProtobufTag {
    public final int tag;

    public ProtobufTagImpl(int tag) {
        this.tag = tag;
    }
    @Override
    public final Class annotationType() {
        return ProtobufTag.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof ProtobufTag) {
            ProtobufTag other = (ProtobufTag) obj;
            // For example, tag 3 equals another ProtobufTag with tag 3 only if that one's
            // intEncoding is DEFAULT as well.
            return this.tag == other.tag() && IntEncoding.DEFAULT.equals(other.intEncoding());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int intEncodingHash = IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e;
        int tagHash = this.tag ^ 0xde0d66;
        return intEncodingHash + tagHash;
    }

    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }

    @Override
    public final int tag() {
        return this.tag;
    }

    @Override
    public final String toString() {
        // Produces text shaped like an annotation, naming the tag and the encoding.
        StringBuilder sb = new StringBuilder("@com.google.firebase.encoders.proto.Protobuf(tag=");
        sb.append(this.tag);
        sb.append("intEncoding=");
        sb.append(IntEncoding.DEFAULT);
        sb.append(")");
        return sb.toString();
    }
}
