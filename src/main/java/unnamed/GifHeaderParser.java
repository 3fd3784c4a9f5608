/*
 * Walks a GIF byte stream held in a ByteBuffer and records the screen size, global color table and
 * per-frame metadata in a MeasureState, skipping all pixel data. parseHeader drives the walk, and
 * readByte, readShort, readBlock, readColorTable and skipSubBlocks each advance the buffer. When
 * one of these helpers runs out of bytes it sets header.head to 1 instead of throwing. hasError
 * reads that flag and the parse checks it between steps, so a truncated stream ends the walk with
 * a partly filled state. Both data and header must be set before parseHeader is called.
 */
package unnamed;

import android.util.Log;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GifHeaderParser {
    /**
     * Holds one data sub-block; a sub-block's length is a single byte, so readBlock never stores
     * more than 255 bytes.
     */
    public final byte[] block = new byte[256];
    public int blockSize = 0;
    public ByteBuffer data;
    public MeasureState header;

    public final boolean hasError() {
        boolean error;
        if (this.header.head != 0) {
            error = true;
        } else {
            error = false;
        }

        return error;
    }

    public final MeasureState parseHeader() {
        ByteBuffer buffer = this.data;
        if (buffer != null) {
            if (!this.hasError()) {
                StringBuilder id = new StringBuilder();

                for (int i = 0; i < 6; ++i) {
                    id.append((char) this.readByte());
                }

                // Only the first three of the six signature bytes are compared, so any suffix
                // after them is accepted.
                if (!id.toString().startsWith("GIF")) {
                    this.header.head = 1;
                } else {
                    this.header.width = this.readShort();
                    this.header.height = this.readShort();
                    int packed = this.readByte();
                    MeasureState state = this.header;
                    boolean hasTable;
                    // Bit 0x80 of the packed byte flags a global color table, and its low three
                    // bits n give 2^(n+1) entries, so 0 means 2 and 7 means 256.
                    if ((packed & 128) != 0) {
                        hasTable = true;
                    } else {
                        hasTable = false;
                    }

                    state.wrapped = hasTable;
                    state.minimum = (int) Math.pow(2.0, (packed & 7) + 1);
                    state = this.header;
                    // maximum receives the next byte, which is later used as an index into the
                    // color table; the byte after it is read and dropped.
                    state.maximum = this.readByte();
                    state = this.header;
                    this.readByte();
                    state.getClass();
                    if (this.header.wrapped && !this.hasError()) {
                        state = this.header;
                        int[] table = this.readColorTable(state.minimum);
                        state.values = table;
                        state = this.header;
                        if (table != null) {
                            // The table always has 256 entries and maximum comes from one unsigned
                            // byte, so this index cannot go out of bounds.
                            state.count = table[state.maximum];
                        }
                    }
                }
            }

            if (!this.hasError()) {
                boolean done = false;

                while (true) {
                    if (done || this.hasError() || this.header.tail > Integer.MAX_VALUE) {
                        if (this.header.tail < 0) {
                            this.header.head = 1;
                        }
                        break;
                    }

                    // Each top-level block starts with one byte: 33 leads to an extension label,
                    // 44 to a frame descriptor and 59 ends the walk, while any other value marks
                    // the stream as bad.
                    int code = this.readByte();
                    if (code != 33) {
                        if (code != 44) {
                            if (code != 59) {
                                this.header.head = 1;
                            } else {
                                done = true;
                            }
                        } else {
                            MeasureState state = this.header;
                            // A new frame is created only when owner is still null; otherwise the
                            // current owner, which a preceding control extension may have set,
                            // receives the descriptor fields.
                            if (state.owner == null) {
                                state.owner = new GifFrame();
                            }

                            this.header.owner.x = this.readShort();
                            this.header.owner.y = this.readShort();
                            this.header.owner.width = this.readShort();
                            this.header.owner.height = this.readShort();
                            int packed = this.readByte();
                            boolean hasLocalTable;
                            if ((packed & 128) != 0) {
                                hasLocalTable = true;
                            } else {
                                hasLocalTable = false;
                            }

                            // The packed byte has the same layout as the global one, with bit 0x80
                            // for a local table, bit 0x40 for interlace and the low three bits for
                            // the table size.
                            int tableSize = (int) Math.pow(2.0, (packed & 7) + 1);
                            GifFrame frame = this.header.owner;
                            boolean interlace;
                            if ((packed & 64) != 0) {
                                interlace = true;
                            } else {
                                interlace = false;
                            }

                            frame.interlace = interlace;
                            if (hasLocalTable) {
                                frame.localColorTable = this.readColorTable(tableSize);
                            } else {
                                frame.localColorTable = null;
                            }

                            // bufferFrameStart marks where this frame's image data begins, after
                            // the descriptor and any local table; then one byte is read and the
                            // data sub-blocks are skipped.
                            this.header.owner.bufferFrameStart = this.data.position();
                            this.readByte();
                            this.skipSubBlocks();
                            // The frame is counted and added to items only if skipping its data
                            // raised no error.
                            if (!this.hasError()) {
                                state = this.header;
                                ++state.tail;
                                state.items.add(state.owner);
                            }
                        }
                    } else {
                        label67: {
                            int label = this.readByte();
                            if (label != 1) {
                                if (label == 249) {
                                    this.header.owner = new GifFrame();
                                    this.readByte();
                                    int packed = this.readByte();
                                    GifFrame frame = this.header.owner;
                                    // Bits 2 to 4 hold the disposal value, and 0 is raised to 1.
                                    // Example: packed 0x09 gives (0x08 >> 2) = 2, and its bit 0
                                    // sets transparency.
                                    int disposal = (packed & 28) >> 2;
                                    frame.dispose = disposal;
                                    if (disposal == 0) {
                                        frame.dispose = 1;
                                    }

                                    boolean transparency;
                                    label46: {
                                        if ((packed & 1) != 0) {
                                            transparency = true;
                                            break label46;
                                        }

                                        transparency = false;
                                    }

                                    frame.transparency = transparency;
                                    short delay = this.readShort();
                                    int delayValue = delay;
                                    // The delay is read as a signed short, so stored values above
                                    // 32767 come out negative; these, and 0 or 1, become 10. The
                                    // value is then multiplied by 10, so a stored 5 gives 50 and a
                                    // stored 0 gives 100.
                                    if (delay < 2) {
                                        delayValue = 10;
                                    }

                                    frame = this.header.owner;
                                    frame.delay = delayValue * 10;
                                    frame.transparentIndex = this.readByte();
                                    this.readByte();
                                    break label67;
                                }

                                // This condition holds only for label 255; label 254 and every
                                // other label fall through to skipSubBlocks.
                                if (label != 254 && label == 255) {
                                    this.readBlock();
                                    StringBuilder appId = new StringBuilder();

                                    // The identifier is always built from the first 11 bytes of
                                    // block, whatever length readBlock has just stored.
                                    for (int i = 0; i < 11; ++i) {
                                        appId.append((char) this.block[i]);
                                    }

                                    if (appId.toString().equals("NETSCAPE2.0")) {
                                        // Reads sub-blocks until a zero-length one arrives or an
                                        // error is set.
                                        do {
                                            this.readBlock();
                                            if (this.block[0] == 1) {
                                                byte loopCountLow = this.block[1];
                                                byte loopCountHigh = this.block[2];
                                                this.header.getClass();
                                            }
                                        } while (this.blockSize > 0 && !this.hasError());
                                        break label67;
                                    }
                                }

                                this.skipSubBlocks();
                            } else {
                                this.skipSubBlocks();
                            }
                        }
                    }
                }
            }

            return this.header;
        } else {
            throw new IllegalStateException("You must call setData() before parseHeader()");
        }
    }

    public final int readByte() {
        int value;
        try {
            // Masking with 255 turns the signed byte into 0 to 255. On failure it returns 0, which
            // also ends the skipSubBlocks and readBlock loops at once.
            value = this.data.get() & 255;
        } catch (Exception e) {
            value = 0;
            this.header.head = 1;
        }

        return value;
    }

    private short readShort() {
        try {
            // Uses the buffer's own byte order; GIF stores 16-bit fields low byte first, so data
            // must be in little-endian order to give correct values.
            return this.data.getShort();
        } catch (BufferUnderflowException e) {
            this.header.head = 1;
            return 0;
        }
    }

    public final void readBlock() {
        this.blockSize = this.readByte();
        if (this.blockSize > 0) {
            int count = 0;
            try {
                while (true) {
                    int size = this.blockSize;
                    if (count >= size) {
                        return;
                    }

                    int toRead = size - count;
                    // A bulk get either moves all the requested bytes or throws without moving
                    // any, so on success the loop body runs only once.
                    this.data.get(this.block, count, toRead);
                    count += toRead;
                }
            } catch (Exception e) {
                Log.isLoggable("GifHeaderParser", 3);

                this.header.head = 1;
            }
        }
    }


    public final int[] readColorTable(int colorCount) {
        byte[] bytes = new byte[colorCount * 3];
        int[] table = null;

        try {
            this.data.get(bytes);
            // The table is created only after the read succeeds, so an underflow returns null;
            // entries past colorCount stay 0.
            table = new int[256];
            int index = 0;

            for (int i = 0; i < colorCount; ++i) {
                int r = bytes[index] & 255;
                int g = bytes[index + 1] & 255;
                int b = bytes[index + 2] & 255;
                index += 3;
                // Each color becomes opaque ARGB; for example r 0x12, g 0x34 and b 0x56 give
                // 0xFF123456.
                table[i] = g << 8 | (r << 16 | 0xff000000) | b;
            }
        } catch (BufferUnderflowException e) {
            Log.isLoggable("GifHeaderParser", 3);

            this.header.head = 1;
        }

        return table;
    }

    public final void skipSubBlocks() {
        int count;
        do {
            // Each sub-block starts with its length byte and a zero length ends the chain. The
            // skip is clamped at the buffer limit, so a truncated block leaves the next read to
            // fail and set the error.
            count = this.readByte();

            ByteBuffer buffer = this.data;
            // Called through Buffer so the compiled call also resolves on runtimes without ByteBuffer.position(int).
            ((Buffer) buffer).position(Math.min(buffer.position() + count, buffer.limit()));
        } while (count > 0);
    }
}
