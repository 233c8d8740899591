// Stand-in for Media3's ExtractorInput: reads a byte array, with a peek position ahead of the read
// position.
package unnamed;

import java.io.EOFException;

public final class MediaInput {
    public final byte[] data;
    public long position;
    public long peekPosition;

    public MediaInput(byte[] data) {
        this.data = data;
    }

    public long getPosition() {
        return position;
    }

    public long getLength() {
        return data.length;
    }

    /** Moves reading to position, as the caller does with a position a seeker returns. */
    public void seek(long position) {
        this.position = position;
        this.peekPosition = position;
    }

    /** Copies length bytes at the peek position and moves it on; false, moving nothing, if too few remain. */
    public boolean peek(byte[] target, int offset, int length) {
        // Too few bytes always give false with nothing copied; Media3's peekFully throws
        // EOFException when input ends after some bytes.
        if (peekPosition + length > data.length) {
            return false;
        }
        System.arraycopy(data, (int) peekPosition, target, offset, length);
        peekPosition += length;
        return true;
    }

    public void resetPeek() {
        peekPosition = position;
    }

    /** Skips length bytes and resets the peek position; fewer remaining throws. */
    public void skip(int length) throws EOFException {
        if (position + length > data.length) {
            throw new EOFException();
        }
        seek(position + length);
    }
}
