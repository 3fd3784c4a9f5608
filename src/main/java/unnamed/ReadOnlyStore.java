package unnamed;

import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Declares no members of its own and only fixes ValueWriter's second type to ObjectEncoderContext.
 */
public interface ReadOnlyStore<T> extends ValueWriter<T, ObjectEncoderContext> {
}
