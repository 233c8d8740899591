/*
 * Drives OggSeeker the way an extractor would: drive keeps asking readSeekPosition for a byte
 * offset, seeks the input there and stops when a negative value comes back. A first pass finds the
 * stream's last granule, and only then does createSeekMap return a map; startSeek begins a search
 * that ends with a negative result encoding the granule found. The tests use a real Opus file, a
 * synthetic 200-page stream and malformed data.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.EOFException;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;

public class OggSeekerTest {
    /**
     * Offsets the seeker asked for during the latest drive; drive clears it each time it starts.
     */
    final List<Long> hops = new ArrayList<>();
    final PacketReader reader = new PacketReader(48000);

    /** Plays the extractor: reads on from each position returned. */
    long drive(OggSeeker seeker, MediaInput input) throws Exception {
        hops.clear();
        // Nine rounds bound the loop, so a seeker that never finishes fails the test instead of
        // hanging.
        for (int i = 0; i < 9; i++) {
            long next = seeker.readSeekPosition(input);
            // -1 ends the length scan; a seek ends with -(granule + 2) for the page it settled on.
            if (next < 0) return next;
            hops.add(next);
            input.seek(next);
        }
        throw new AssertionError();
    }

    @Test
    public void findsLastGranuleThenSeeksInRealFile() throws Exception {
        byte[] file = Files.readAllBytes(Path.of("src/test/resources/silence.opus"));
        // opusenc, 3 s: audio pages at 255 (granule 46080), 638 (92160), 1021 (138240), 1405.
        OggSeeker seeker = new OggSeeker(reader, 255, file.length, 383, 46080, false);
        // There is no seek map until the last granule is known.
        assertNull(seeker.createSeekMap());
        MediaInput input = new MediaInput(file);
        input.seek(255);
        assertEquals(-1, drive(seeker, input));
        assertEquals(144312, seeker.lastGranule);
        assertNotNull(seeker.createSeekMap());
        // 83920 past the first page: the window moves past it, then the walk.
        seeker.startSeek(130000);
        assertEquals(-(92160 + 2), drive(seeker, input));
        assertEquals(List.of(638L), hops);
        assertEquals(1021, input.getPosition());
    }

    @Test
    public void bisectsLargeStreamBothWaysThenWalks() throws Exception {
        // 200 pages of 1031 bytes, page i ending at granule (i + 1) * 10000.
        ByteBuffer data = ByteBuffer.allocate(200 * 1031).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 200; i++) {
            data.position(i * 1031);
            // Header type 4, end of stream, is set only on the last page, and each page's granule
            // is written after it.
            data.put("OggS".getBytes()).put((byte) 0).put((byte) (i == 199 ? 4 : 0)).putLong((i + 1) * 10000L);
            data.position(i * 1031 + 26);
            // The segment table holds 4 lacing values, 255, 255, 255 and 235, making 1000 bytes of
            // payload, so each page is 26 + 1 + 4 + 1000 = 1031 bytes.
            data.put(new byte[] {4, -1, -1, -1, (byte) 235});
        }
        OggSeeker seeker = new OggSeeker(reader, 0, 206200, 1031, 10000, false);
        MediaInput input = new MediaInput(data.array());
        assertEquals(-1, drive(seeker, input));
        // The length scan's first hop lands 65307 bytes before the end, and its second goes back
        // to 0.
        assertEquals(List.of(206200 - 65307L, 0L), hops);
        assertEquals(2000000, seeker.lastGranule);
        // One interpolated jump each way, then the walk.
        long[][] seeks = {{1234567, 1230000, 123}, {300000, 300000, 30}};
        for (long[] seek : seeks) {
            seeker.startSeek(seek[0]);
            assertEquals(-(seek[1] + 2), drive(seeker, input));
            // A single interpolated hop lands within three pages of the answer, and the walk
            // finishes without another seek.
            assertTrue(hops.size() == 1 && Math.abs(hops.get(0) - seek[2] * 1031) < 3 * 1031);
            assertEquals(seek[2] * 1031, input.getPosition());
        }
    }

    @Test
    public void malformedInputFails() throws Exception {
        // No page in the window: retried from its start, then reported.
        OggSeeker seeker = new OggSeeker(reader, 0, 1000, 1000, 5000, false);
        seeker.startSeek(100);
        MediaInput input = new MediaInput(new byte[1000]);
        input.seek(500);
        // No page is found from 500, so the seeker asks to start again at the window start, 0.
        assertEquals(0, seeker.readSeekPosition(input));
        input.seek(0);
        assertThrows(MediaParseException.class, () -> seeker.readSeekPosition(input));
        // Without startSeek, readSeekPosition runs the length scan, which reads past the 1000 zero
        // bytes and hits end of file.
        OggSeeker scan = new OggSeeker(reader, 0, 1000, 100, 0, false);
        assertThrows(EOFException.class, () -> scan.readSeekPosition(input));
    }
}
