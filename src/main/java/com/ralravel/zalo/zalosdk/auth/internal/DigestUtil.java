/*
 * Hashes bytes with a named MessageDigest algorithm into lowercase hex, or returns null if the
 * algorithm is unavailable.
 */
package com.ralravel.zalo.zalosdk.auth.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class DigestUtil
{
  static String hexDigest(String algorithm, byte[] data)
  {
    try
    {
      MessageDigest digest = MessageDigest.getInstance(algorithm);
      digest.update(data);

      byte[] raw = digest.digest();
      StringBuilder sb = new StringBuilder();
      for (byte b : raw) {
        // >> binds tighter than &, so byte 0xAB gives (b >> 4) & 0xF = 0xA and b & 0xF = 0xB,
        // appending "ab".
        sb.append(Integer.toHexString(0xF & b >> 4));
        sb.append(Integer.toHexString(0xF & b >> 0));
      }

      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
    }return null;
  }
}
