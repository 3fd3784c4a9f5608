/*
 * Encodes an object to a byte stream in protobuf form. Encoders are looked up by the object's
 * exact runtime class. A new encoder context is built for each call from the two encoder maps and
 * the fallback, and the matched object encoder writes through it.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.proto.ProtobufDataEncoderContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ProtoEncoder {

    public static final class Builder implements EncoderConfigurator<Builder> {

        public static final MissingEncoderHandler DEFAULT = new MissingEncoderHandler();
    }

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    /**
     * The two maps are stored as given, so later changes to them change what this encoder finds.
     */
    public ProtoEncoder(
            HashMap objectEncoders,
            HashMap valueEncoders,
            MissingEncoderHandler fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /** Encode a single Object to the OutputStream */
    public final void encode(Object obj, ByteArrayOutputStream output) throws IOException {
        ProtobufDataEncoderContext context = new ProtobufDataEncoderContext(
                output, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        // A null object writes nothing. A class with no object encoder throws EncodingException,
        // even though a fallback was passed to the context.
        if (obj != null) {
            ObjectEncoder objectEncoder = objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                objectEncoder.encode(obj, context);
            } else {
                throw new EncodingException("No encoder for " + obj.getClass());
            }
        }
    }
}
