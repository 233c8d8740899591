// Stand-in for androidx ExifInterface's ByteOrderedDataInputStream: reads a stream or bytes, counting
// the position.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ByteOrderedDataInput {
    public final DataInputStream stream;
    public int position;
    public ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public ByteOrderedDataInput(InputStream inputStream) {
        this.stream = new DataInputStream(inputStream);
    }

    public ByteOrderedDataInput(byte[] bytes) {
        this(new ByteArrayInputStream(bytes));
    }

    /** Skips exactly count bytes; the end of the stream first throws EOFException. */
    public void skipBytes(int count) throws IOException {
        int done = 0;
        while (done < count) {
            int skipped = (int) stream.skip(count - done);
            if (skipped <= 0) {
                if (stream.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            done += skipped;
            position += skipped;
        }
    }

    public byte readByte() throws IOException {
        position++;
        return stream.readByte();
    }

    public int readInt() throws IOException {
        position += 4;
        int value = stream.readInt();
        return byteOrder == ByteOrder.BIG_ENDIAN ? value : Integer.reverseBytes(value);
    }
}
