/*
 * Keeps two class-keyed encoder maps. serializers holds entries added through register, and
 * adapters holds value encoders. Each insert removes the class from the other map, so a class is
 * kept in only one of them. String, Boolean and Date value encoders are preset, a shared default
 * encoder is stored as the fallback, and serializeNulls starts false.
 */
package unnamed;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class TypeAdapterRegistry implements EncoderRegistry {

    public static final DefaultEncoder defaultAdapter;
    public static final StringEncoder stringAdapter;
    public static final BooleanEncoder booleanAdapter;
    public static final DateSerializer dateAdapter;

    static {
        defaultAdapter = new DefaultEncoder(0);
        stringAdapter = new StringEncoder();
        booleanAdapter = new BooleanEncoder();
        dateAdapter = new DateSerializer();
    }

    public final HashMap serializers;
    public final HashMap adapters;
    public final DefaultEncoder defaultSerializerAdapter;
    public boolean serializeNulls;

    public TypeAdapterRegistry() {
        serializers = new HashMap();
        adapters = new HashMap();
        defaultSerializerAdapter = defaultAdapter;
        serializeNulls = false;
        adapters.put(String.class, stringAdapter);
        // The removes keep each class in one map only. serializers is still empty here, so they
        // change nothing yet.
        serializers.remove(String.class);
        adapters.put(Boolean.class, booleanAdapter);
        serializers.remove(Boolean.class);
        adapters.put(Date.class, dateAdapter);
        serializers.remove(Date.class);
    }

    @Override
    public final EncoderRegistry register(Class clazz, ObjectSerializer adapter) {
        this.serializers.put(clazz, adapter);
        this.adapters.remove(clazz);
        return this;
    }

    public static final class DateSerializer implements ValueSerializer {

        /**
         * The pattern writes milliseconds and a literal Z. The static block fixes the zone to UTC,
         * so that Z matches the printed time.
         */
        public static final SimpleDateFormat FORMAT =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public final void encode(Object date, Object writer) throws IOException {
            // The value must be a Date and the writer a ValueWriter; either cast fails otherwise.
            String formattedDate = FORMAT.format((Date) date);
            ((ValueWriter) writer).write(formattedDate);
        }
    }
}
