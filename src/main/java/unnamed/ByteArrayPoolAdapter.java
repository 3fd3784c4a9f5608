/*
 * Adapts plain byte arrays to the ArrayPoolAdapter contract: length read from the array,
 * allocation by length, one byte per element, and the tag "ByteArrayPool".
 */
package unnamed;

public final class ByteArrayPoolAdapter implements ArrayPoolAdapter<byte[]> {

  @Override
  public final int getArrayLength(byte[] array) {
    return array.length;
  }

  @Override
  public final byte[] newArray(int length) {
    return new byte[length];
  }

  @Override
  public final int getElementSizeInBytes() {
    return 1;
  }

  @Override
  public final String getTag() {
    return "ByteArrayPool";
  }
}
