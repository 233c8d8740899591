/*
 * Finds Ogg pages by granule position between dataStart and dataEnd through a state machine
 * advanced by repeated readSeekPosition calls. A non-negative return is a byte offset to continue
 * reading from, -1 asks for no move, and lower values report the granule reached. The last granule
 * comes from the constructor or from states 0 and 1 scanning the final pages. createSeekMap yields
 * a table only once that granule is non-zero, and startSeek arms a bisection that narrows to a
 * linear page walk.
 */
package unnamed;

import java.io.EOFException;

public final class OggSeeker implements PageSeeker {
    public final PacketReader dataSource;
    public final long dataStart;
    public final long dataEnd;
    public final PageHeader pageReader;
    /**
     * 0 find end, 1 scan last pages, 2 bisect, 3 walk pages, 4 idle.
     */
    public int state = 0;
    public long initialPosition = 0;
    public long lastGranule = 0;
    public long targetGranule = 0;
    /**
     * The start and end position/granule pairs bound the bisection window, and the walk keeps
     * advancing the start pair.
     */
    public long startGranule = 0;
    public long startPosition = 0;
    public long endGranule = 0;
    public long endPosition = 0;
    @Override
    public final SeekTable createSeekMap() {
        if (lastGranule != 0L) {
            return new GranuleSeekTable(this);
        }
        return null;
    }

    @Override
    public final void startSeek(long granule) {
        // For example, lastGranule 48,000 and a request of 60,000 give target 47,999, and the
        // window resets to the whole data range.
        targetGranule = MediaUtil.clamp(granule, 0L, lastGranule - 1);
        state = 2;
        startPosition = dataStart;
        endPosition = dataEnd;
        startGranule = 0L;
        endGranule = lastGranule;
    }

    @Override
    public final long readSeekPosition(MediaInput input) throws EOFException, MediaParseException {
        int currentState = state;
        long end = dataEnd;
        PageHeader header = this.pageReader;
        if (currentState != 0) {
            if (currentState != 1) {
                if (currentState != 2) {
                    if (currentState != 3) {
                        if (currentState == 4) {
                            return -1L;
                        }
                        Checks.fail();
                        return 0L;
                    }
                } else {
                    long nextPosition;
                    if (startPosition == endPosition) {
                        nextPosition = -1L;
                    } else {
                        long position = input.getPosition();
                        // With no page before endPosition, reading goes back to startPosition; if
                        // the input is already there, the window holds no page and the stream is
                        // reported malformed.
                        if (!header.skipToNextPage(input, endPosition)) {
                            nextPosition = this.startPosition;
                            if (nextPosition == position) {
                                ParseErrors.reportMalformed("No ogg page can be found.");
                                return 0L;
                            }
                        } else {
                            header.populate(input, false);
                            input.resetPeek();
                            long granuleDistance = targetGranule - header.granulePosition;
                            int pageSize = header.headerSize + header.bodySize;
                            // A page fewer than 72,000 granules short of the target is close
                            // enough to finish by walking.
                            if (0L <= granuleDistance && granuleDistance < 72000L) {
                                nextPosition = -1L;
                            } else {
                                // A page past the target lowers the upper bound; a page before it
                                // raises the lower bound past that page.
                                if (granuleDistance < 0L) {
                                    this.endPosition = position;
                                    this.endGranule = header.granulePosition;
                                } else {
                                    this.startPosition = input.getPosition() + pageSize;
                                    this.startGranule = header.granulePosition;
                                }
                                long end2 = this.endPosition;
                                nextPosition = this.startPosition;
                                // Once the window is under 100,000 bytes it collapses onto
                                // startPosition, so the next call walks.
                                if (end2 - nextPosition < 100000L) {
                                    this.endPosition = nextPosition;
                                } else {
                                    // Otherwise the offset is interpolated by granule distance,
                                    // backed off one page size (two at or past the target), then
                                    // clamped. With window 4,000 to 1,000,000, granules 10,000 to
                                    // 1,000,000, target 500,000 and a 4,000-byte page read at 0:
                                    // 996,000 * 490,000 / 990,000 = 492,969, minus 4,000 gives
                                    // 488,969.
                                    long estimateBase = input.getPosition() - (pageSize * (granuleDistance <= 0L ? 2L : 1L));
                                    long rangeEnd = this.endPosition;
                                    long rangeStart = this.startPosition;
                                    nextPosition = MediaUtil.clamp(((rangeEnd - rangeStart) * granuleDistance) / (this.endGranule - this.startGranule) + estimateBase, rangeStart,
                                            rangeEnd - 1L);
                                }
                            }
                        }
                    }
                    if (nextPosition != -1L) {
                        return nextPosition;
                    }
                    state = 3;
                }
                // Walks forward page by page until the target granule is passed.
                while (true) {
                    header.skipToNextPage(input, -1L);
                    header.populate(input, false);
                    // The first page past the target stays unread, and the result is
                    // -(startGranule + 2), so startGranule 0 gives -2.
                    if (header.granulePosition > targetGranule) {
                        input.resetPeek();
                        state = 4;
                        return -(startGranule + 2L);
                    }
                    input.skip(header.headerSize + header.bodySize);
                    this.startPosition = input.getPosition();
                    this.startGranule = header.granulePosition;
                }
            }
        } else {
            // The reader jumps to 65,307 bytes before dataEnd when that point lies ahead; for
            // example, dataEnd 1,000,000 from position 5,000 returns 934,693. Otherwise the scan
            // starts here.
            long position = this.initialPosition = input.getPosition();
            this.state = 1;
            long lastPageSearchStart = end - 65307L;
            if (lastPageSearchStart > position) {
                return lastPageSearchStart;
            }
        }
        header.type = 0;
        header.granulePosition = 0L;
        header.segmentCount = 0;
        header.headerSize = 0;
        header.bodySize = 0;
        if (!header.skipToNextPage(input, -1L)) {
            throw new EOFException();
        }
        header.populate(input, false);
        input.skip(header.headerSize + header.bodySize);
        long granule = header.granulePosition;
        // Scanning stops at a page with type bit 4, when no further page is found, at dataEnd, or
        // on a failed header parse; the granule of the last skipped page is kept.
        while ((header.type & 4) != 4 && header.skipToNextPage(input, -1L) && input.getPosition() < end
                && header.populate(input, true)) {
            int pageSize = header.headerSize + header.bodySize;
            try {
                input.skip(pageSize);
            } catch (EOFException e) {
                break;
            }
            granule = header.granulePosition;
        }
        lastGranule = granule;
        state = 4;
        // Returning initialPosition rewinds the caller, and with state 4 the next call returns -1.
        return this.initialPosition;
    }

    public OggSeeker(PacketReader reader, long start, long end, long firstPageSize, long firstPageGranule, boolean firstPageIsLast) {
        CommonUtils.checkArgument(start >= 0 && end > start);
        this.dataSource = reader;
        this.dataStart = start;
        this.dataEnd = end;
        // When the first page spans the whole range or is flagged last, it already carries the
        // last granule, so the end scan is skipped.
        if (firstPageSize != end - start && !firstPageIsLast) {
            this.state = 0;
        } else {
            this.lastGranule = firstPageGranule;
            this.state = 4;
        }
        this.pageReader = new PageHeader();
    }
}
