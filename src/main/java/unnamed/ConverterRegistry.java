/*
 * Groups Glide ResourceDecoder entries under string keys and remembers the keys in the order they
 * were first requested. entriesFor creates a key's list if needed and returns it live for callers
 * to fill, and findConverters scans the keys in that order. Both methods lock the registry.
 */
package unnamed;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConverterRegistry {

    public static final class ConverterEntry<T, R> {
        public final Class<T> inputType;
        public final Class<R> outputType;
        public final ResourceDecoder<T, R> converter;

        public ConverterEntry(Class<T> inputType, Class<R> outputType, ResourceDecoder<T, R> converter) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.converter = converter;
        }
    }

    public final ArrayList<String> keys;
    public final HashMap<String, List<ConverterEntry<?, ?>>> entries;

    public ConverterRegistry() {
        keys = new ArrayList<String>();
        entries = new HashMap<String, List<ConverterEntry<?, ?>>>();
    }

    public final synchronized List<ConverterEntry<?, ?>> entriesFor(String key) {
        if (!this.keys.contains(key)) {
            this.keys.add(key);
        }

        List<ConverterEntry<?, ?>> list = this.entries.get(key);
        if (list == null) {
            list = new ArrayList<ConverterEntry<?, ?>>();
            this.entries.put(key, list);
        }

        return list;
    }

    public final synchronized ArrayList findConverters(Class from, Class to) {
        ArrayList result = new ArrayList<Class>();

        for (String key: this.keys) {

            List converterList = this.entries.get(key);
            if (converterList == null) {
                continue;
            }

            for (ConverterEntry entry: (List<ConverterEntry>) converterList) {

                // An entry counts when its input type accepts from and its output type fits to,
                // and each output class is added only once. For example, an Object-to-Bitmap entry
                // queried with from String and to Object adds Bitmap.class.
                if (entry.inputType.isAssignableFrom(from)
                        && to.isAssignableFrom(entry.outputType)
                        && !result.contains(entry.outputType)) {
                    result.add((Class)entry.outputType);
                }
            }
        }
        return result;
    }

}
