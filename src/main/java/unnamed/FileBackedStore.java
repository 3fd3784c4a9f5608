/*
 * Reads the whole content of a record file as one UTF-8 string. readContents opens a RecordFile
 * over the file lazily and keeps it in queueFile for later calls. It then sizes a buffer from the
 * first and last element positions, lets BufferReader copy the records into it, and decodes only
 * the bytes that were read. close releases the RecordFile, so the next read opens it again.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;

public final class FileBackedStore implements ContentStore {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public RecordFile queueFile;
    public final File file;

    public FileBackedStore(File file) {
        this.file = file;
    }

    @Override
    public final String readContents() {
        File source = this.file;
        ByteResult result;
        if (source.exists()) {
            // The file is opened once and reused. If opening fails the field stays null, this read
            // returns null, and the next call tries again.
            if (this.queueFile == null) {
                try {
                    this.queueFile = new RecordFile(source);
                } catch (IOException e) {
                    Objects.toString(source);
                }
            }

            RecordFile records = this.queueFile;
            if (records != null) {
                // The count is kept in a one-element array so BufferReader can update the number
                // of bytes it wrote.
                final int[] count = new int[]{0};
                int size = 16;
                if (records.elementCount != 0) {
                    RecordFile.Element last = records.last;
                    int lastPosition = last.position;
                    int firstPosition = records.first.position;
                    int lastLength = last.length;
                    // When records are contiguous, the size is the span from the first start to
                    // the end of the last (a 4-byte header plus its length), plus 16. For example,
                    // first at 16 and last at 100 with length 20 gives 16 + 108 = 124.
                    if (lastPosition >= firstPosition) {
                        size = 16 + (lastPosition - firstPosition + 4 + lastLength);
                    } else {
                        // When records wrap past the file end, the size is the end of the last
                        // record plus the tail from first to fileLength. For example, fileLength
                        // 1000, first 900, last 50 with length 10 gives 64 + 100 = 164.
                        size = lastPosition + 4 + lastLength + records.fileLength - firstPosition;
                    }
                }

                byte[] buffer = new byte[size];

                try {
                    records.forEach(new BufferReader(buffer, count));
                } catch (IOException e) {
                    // Keep whatever was read before the failure
                }

                // Only count[0] bytes were filled, so the copy below trims the buffer to that
                // length.
                result = new ByteResult(buffer, count[0]);
            } else {
                result = null;
            }
        } else {
            result = null;
        }

        byte[] bytes;
        if (result == null) {
            bytes = null;
        } else {
            bytes = new byte[result.length];
            System.arraycopy(result.bytes, 0, bytes, 0, result.length);
        }

        if (bytes == null) {
            return null;
        } else {
            return new String(bytes, UTF_8);
        }
    }

    public static final class ByteResult {
        public final byte[] bytes;
        public final int length;

        public ByteResult(byte[] bytes, int length) {
            this.bytes = bytes;
            this.length = length;
        }
    }

    @Override
    public final void close() {
        // Clearing the field after CommonUtils.b makes the next readContents reopen the file.
        CommonUtils.b(this.queueFile);
        this.queueFile = null;
    }
}
