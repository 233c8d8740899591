// Stand-in for Media3's OggPageHeader: finds and parses Ogg page headers.
package unnamed;

import java.io.EOFException;

public final class PageHeader {
    public static final int CAPTURE_PATTERN = 0x4f676753; // "OggS"
    public static final int BASE_SIZE = 27;
    public int type;
    public long granulePosition;
    public int segmentCount;
    public int headerSize;
    public int bodySize;
    public final byte[] scratch = new byte[255];

    /**
     * Moves the input to the next "OggS" that starts 4 bytes or more before limit (-1: no limit) and
     * returns true; otherwise moves to limit or the input end and returns false.
     */
    public boolean skipToNextPage(MediaInput input, long limit) throws EOFException {
        input.resetPeek();
        while ((limit == -1L || input.getPosition() + 4 < limit) && input.peek(scratch, 0, 4)) {
            input.resetPeek();
            if (readInt(0, 4, false) == CAPTURE_PATTERN) {
                return true;
            }
            input.skip(1);
        }
        long stop = limit == -1L ? input.getLength() : Math.min(limit, input.getLength());
        if (stop > input.getPosition()) {
            input.skip((int) (stop - input.getPosition()));
        }
        return false;
    }

    /**
     * Peeks the page header at the peek position. Returns false when it is not a page; a truncated
     * header throws EOFException unless quiet.
     */
    public boolean populate(MediaInput input, boolean quiet) throws EOFException, MediaParseException {
        // Media3 first requires the peek position to equal the read position; this stub skips that
        // check and reads no serial number, sequence number or checksum.
        type = 0;
        granulePosition = 0L;
        segmentCount = 0;
        headerSize = 0;
        bodySize = 0;
        if (!input.peek(scratch, 0, BASE_SIZE)) {
            return fail(quiet);
        }
        if (readInt(0, 4, false) != CAPTURE_PATTERN) {
            return false;
        }
        if (scratch[4] != 0) {
            if (quiet) {
                return false;
            }
            ParseErrors.reportMalformed("Unsupported Ogg version " + scratch[4]);
        }
        type = scratch[5] & 0xff;
        granulePosition = readInt(6, 8, true);
        segmentCount = scratch[26] & 0xff;
        headerSize = BASE_SIZE + segmentCount;
        if (!input.peek(scratch, 0, segmentCount)) {
            return fail(quiet);
        }
        for (int i = 0; i < segmentCount; i++) {
            bodySize += scratch[i] & 0xff;
        }
        return true;
    }

    private static boolean fail(boolean quiet) throws EOFException {
        if (quiet) {
            return false;
        }
        throw new EOFException();
    }

    private long readInt(int offset, int length, boolean littleEndian) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            int index = littleEndian ? offset + length - 1 - i : offset + i;
            value = (value << 8) | (scratch[index] & 0xff);
        }
        return value;
    }
}
