/*
 * Reads length bytes from input into buffer at offset[0], then moves offset[0] past them, so the
 * one-element array works as a cursor shared with whoever created it. The input is closed in every
 * case, and a failed read leaves the offset unchanged.
 */
package unnamed;

import java.io.IOException;

public final class BufferReader implements DataReader.Callback {
   public final byte[] buffer;
   public final int[] offset;

   public BufferReader(byte[] buffer, int[] offset) {
      this.buffer = buffer;
      this.offset = offset;
   }

   @Override
   public final void read(DataReader.Input input, int length) throws IOException {
      int[] offset;
      try {
         offset = this.offset;
         input.read(this.buffer, offset[0], length);
         offset[0] += length;
      } finally {
         input.close();
      }

   }
}
