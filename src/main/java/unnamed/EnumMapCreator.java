/*
 * Creates empty EnumMaps for Gson, taking the key enum class from the first type argument of the
 * stored map type.
 */
package unnamed;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.JsonIOException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

public final class EnumMapCreator implements ObjectConstructor<Object> {
    
    public EnumMapCreator(Type type) {
        this.type = type;
    }
    
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Object construct() {
        Type type = this.type;
        // For EnumMap<Color, String> this yields new EnumMap(Color.class). A raw type, or a key
        // argument that is not a plain class (such as a type variable), has no usable key class,
        // so both cases throw JsonIOException.
        if (type instanceof ParameterizedType) {
            Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (type2 instanceof Class) {
                return new EnumMap((Class) type2);
            }
            throw new JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }
    
    public final Type type;
}
