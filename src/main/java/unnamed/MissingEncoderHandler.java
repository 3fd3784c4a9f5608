/*
 * Fallback encoder that rejects every object with an EncodingException naming its canonical class
 * name; a null object fails earlier, with a NullPointerException from getClass.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class MissingEncoderHandler implements ObjectEncoder<Object> {

  @Override
  public void encode(Object obj, ObjectEncoderContext result) {
    throw new EncodingException(
        "Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }
}
