/*
 * Request body for form data: names and values that are already encoded are written as UTF-8 pairs
 * under the form-urlencoded media type. A single routine, writeOrMeasure, serves both sending and
 * sizing. To size the body it writes everything into a scratch buffer and counts the bytes, and to
 * send it writes straight into the sink's buffer.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class FormBody extends RequestBodyBase {
    public static final MediaType CONTENT_TYPE;

    public final List<String> encodedNames;

    public final List<String> encodedValues;

    static {
        MediaType.Companion companion = MediaType.Companion;

        CONTENT_TYPE = companion.parse("application/x-www-form-urlencoded");
    }

    public FormBody(ArrayList encodedNames, ArrayList encodedValues) {
        super();
        Intrinsics.checkParameterIsNotNull(encodedNames, "encodedNames");
        Intrinsics.checkParameterIsNotNull(encodedValues, "encodedValues");

        this.encodedNames = Util.immutableList(encodedNames);
        this.encodedValues = Util.immutableList(encodedValues);
    }

    /**
     * With z true the sink is ignored and may be null, and the return value is the body's byte
     * length. With z false the sink is required and the return value is always 0.
     */
    public final long writeOrMeasure(BufferedSink bufferedSink, boolean z) {
        Buffer2 buffer;

        long j;

        if (z) {
            buffer = new Buffer2();
        } else {
            if (bufferedSink == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            buffer = bufferedSink.getBuffer();
        }

        List<String> encodedNames = this.encodedNames;

        int size = encodedNames.size();

        int i = 0;

        // Pairs are matched by index and values are read once per name, so values needs at least
        // as many entries as names. Example: names a and bc with values 1 and 2 give 3 bytes, a
        // separator byte, then 4 bytes, 8 in all.
        while (i < size) {
            String valuet = encodedNames.get(i);

            if (i > 0) {
                buffer.writeByte(38);
            }

            buffer.writeUtf8(valuet);
            buffer.writeByte(61);

            String valuet1 = encodedValues.get(i);

            buffer.writeUtf8(valuet1);

            i++;
        }

        if (z) {
            j = buffer.size;

            buffer.clear();
        } else {
            j = 0;
        }

        return j;
    }

    @Override
    public final long contentLength() {
        return writeOrMeasure(null, true);
    }

    @Override
    public final MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkParameterIsNotNull(sink, "sink");
        writeOrMeasure(sink, false);
    }

    public static final class Builder {
        public final Charset charset = null;
        public final ArrayList names = new ArrayList();
        public final ArrayList values = new ArrayList();
    }
}
