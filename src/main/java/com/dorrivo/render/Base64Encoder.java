package com.dorrivo.render;

final class Base64Encoder {

   /**
    * @param s is the original String
    * @return      Base64 version of s
    */
   public static String encodeString(String s) {
      // getBytes() uses the platform default charset, so output for non-ASCII text can differ
      // between devices.
      return new String(encodeBytes(s.getBytes()));
   }

   /**
    * @param b is the original byte array
    * @return      Base64 version of b
    */
   public static char[] encodeBytes(byte[] b) {
      return encodeBytesRange(b, 0, b.length);
   }

   /**
    * Encodes a sub-range of the input bytes.
    *
    * @param b is the original byte array.
    * @param offset is the starting offset in byte-array 'b'.
    * @param length the number of bytes to convert.
    * @return chars
    */
   public static char[] encodeBytesRange(byte[] b, int offset, int length) {

      // Number of output characters before padding.
      int resultSize = (length * 4 + 2) / 3;

      // Create result array.
      char[] result = new char[(length + 2) / 3 * 4];

      // Initialize the loop.
      int inPtr = offset;
      // offset + length must not exceed b.length, or the loop throws
      // ArrayIndexOutOfBoundsException.
      int inThreshold = offset + length;
      int outPtr = 0;

      // Repeat until all bytes are encoded.
      while (inPtr < inThreshold) {

         // Fetch three bytes and encode them as 4.
         int b0 = b[inPtr++] & 0xFF;
         // Missing trailing bytes read as 0, so the last group still forms 24 bits.
         int b1 = inPtr < inThreshold ? b[inPtr++] & 0xFF : 0;
         int b2 = inPtr < inThreshold ? b[inPtr++] & 0xFF : 0;
         int bits24 = (b0 << 16) | (b1 << 8) | b2;
         int nybble1 = (bits24 >>> 18) & 0x3F;
         int nybble2 = (bits24 >>> 12) & 0x3F;
         int nybble3 = (bits24 >>> 6) & 0x3F;
         int nybble4 = bits24 & 0x3F;

         // Write the result.
         result[outPtr++] = alphabet[nybble1];
         result[outPtr++] = alphabet[nybble2];
         // Positions at or past resultSize become '='. For example, 4 input bytes give resultSize
         // 6 in an 8-char array, so the last two chars are padding.
         result[outPtr] = outPtr < resultSize ? alphabet[nybble3] : '=';
         outPtr++;
         result[outPtr] = outPtr < resultSize ? alphabet[nybble4] : '=';
         outPtr++;
      }

      return result;
   }
   private static final char[] alphabet = new char[64];

   static {
      int i;
      char c;
      for (i = 0, c = 'A'; c <= 'Z'; c++, i++) {
         alphabet[i] = c;
      }

      for (c = 'a'; c <= 'z'; c++, i++) {
         alphabet[i] = c;
      }

      for (c = '0'; c <= '9'; c++, i++) {
         alphabet[i] = c;
      }

      alphabet[i++] = '+';
      alphabet[i++] = '/';
   }
   
   private static final String lineSeparator = System.getProperty("line.separator");
   private static final byte[] decodeTable = new byte[128];

   static {
      // Chars outside the alphabet keep 0xFF, which differs from every index 0..63.
      for (int i = 0; i < decodeTable.length; i++) {
          decodeTable[i] = (byte) 0xFF;
      }
      // Relies on the alphabet block above having already run, since static initializers execute
      // in source order.
      for (int i = 0; i < alphabet.length; i++) {
          decodeTable[alphabet[i]] = (byte) i;
      }
   }
}
