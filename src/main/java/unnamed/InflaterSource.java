/*
 * Decompresses bytes from a buffered source with a java.util.zip.Inflater into a sink buffer,
 * producing at most one chunk per read call. bytesInInflater counts the source bytes currently
 * handed to the inflater. Only the part the inflater has used is passed to source.b. read returns
 * -1 once the stream finishes or asks for a dictionary, and close ends the inflater and closes the
 * source.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements Source2 {
    public final BufferedSource source;
    public final Inflater inflater;
    public boolean closed;
    public int bytesInInflater;

    public InflaterSource(BufferedSourceImpl source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        if (byteCount < 0L) {
            throw new IllegalArgumentException(("byteCount < 0: " + byteCount).toString());
        } else if (!this.closed) {
            if (byteCount == 0L) {
                return 0L;
            } else {
                while (true) {
                    boolean sourceExhausted = false;
                    if (this.inflater.needsInput()) {
                        // Before new input is fed, the used part of the previous input is passed
                        // to source.b; for example, 100 bytes handed over with 0 remaining
                        // releases all 100 and resets the count to 0.
                        if (this.bytesInInflater != 0) {
                            int released = this.bytesInInflater - this.inflater.getRemaining();
                            this.bytesInInflater -= released;
                            this.source.b((long)released);
                        }

                        if (this.inflater.getRemaining() != 0) {
                            throw new IllegalStateException("?".toString());
                        }

                        if (this.source.B()) {
                            sourceExhausted = true;
                        } else {
                            Segment head = this.source.f().head;
                            if (head == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // Feeds the head segment to the inflater as head.a from offset head.b,
                            // for head.c - head.b bytes.
                            int available = head.c - head.b;
                            this.bytesInInflater = available;
                            this.inflater.setInput(head.a, head.b, available);
                        }
                    }

                    try {
                        Segment tail = sink.writableSegment(1);
                        // Output goes into the sink's writable tail segment, capped at 8192 minus
                        // tail.c; for example, byteCount 10000 and tail.c 192 give 8000.
                        int toRead = (int)Math.min(byteCount, (long)(8192 - tail.c));
                        int inflated = this.inflater.inflate(tail.a, tail.c, toRead);
                        // Any progress returns at once, so one call may return fewer bytes than
                        // were asked for.
                        if (inflated > 0) {
                            tail.c += inflated;
                            sink.size += (long)inflated;
                            return (long)inflated;
                        }

                        if (this.inflater.finished() || this.inflater.needsDictionary()) {
                            // At the end, input the inflater did not use stays with the source;
                            // for example, 100 bytes handed over with 30 remaining releases 70 and
                            // leaves bytesInInflater at 30.
                            int released = this.bytesInInflater;
                            if (released != 0) {
                                released = released - this.inflater.getRemaining();
                                this.bytesInInflater -= released;
                                this.source.b((long)released);
                            }

                            // If nothing was written to the tail segment, sink.head is set from
                            // tail.a() and the segment goes back to AppUtils.segmentPool.
                            if (tail.b == tail.c) {
                                sink.head = tail.a();
                                AppUtils.segmentPool.recycle(tail);
                            }

                            return -1L;
                        }

                        // No output, stream not finished and no input left means the compressed
                        // data ended early.
                        if (sourceExhausted) {
                            throw new EOFException("source exhausted prematurely");
                        }
                    } catch (DataFormatException e) {
                        throw new IOException(e);
                    }
                }
            }
        } else {
            throw new IllegalStateException("closed".toString());
        }
    }


    @Override
    public Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public void close() throws IOException {
        // Guarded by closed, so a second close does nothing, and any read after close throws
        // IllegalStateException.
        if (!this.closed) {
            this.inflater.end();
            this.closed = true;
            this.source.close();
        }

    }
}
