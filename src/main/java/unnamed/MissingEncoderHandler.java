package unnamed;

import com.google.firebase.encoders.EncodingException;

public final class MissingEncoderHandler implements ReadOnlyStore<Object, DataStoreState> {

  @Override
  public void encode(Object obj, DataStoreState result) {
    // Always fails, naming the unencodable type. obj must be non-null.
    throw new EncodingException(
        "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }
}
