/*
 * Decides whether a package's signing certificates all appear in a fixed set of SHA-1 hex digests,
 * and skips the check for debuggable apps on generic-brand devices.
 */
package com.ralravel.zalo.zalosdk.auth.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.util.HashSet;

final class SignatureVerifier
{
  private static final HashSet<String> trustedHashes = new HashSet();

  static boolean isSignedByTrusted(Context context, String packageName) { String brand = Build.BRAND;
    int flags = context.getApplicationInfo().flags;
    // Debuggable builds on emulators skip the signature check
    if ((brand.startsWith("generic")) && ((flags & 0x2) != 0))
    {
      return true;
    }
    try
    {
      // 64 is PackageManager.GET_SIGNATURES, which fills pi.signatures.
      PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 64);

      if ((pi.signatures == null) || (pi.signatures.length <= 0))
      {
        return false;
      }
      for (Signature signature : pi.signatures)
      {
        String hash = DigestUtil.hexDigest("SHA-1", signature.toByteArray());
        // One unknown signature fails the check, so every certificate must be listed.
        if (!trustedHashes.contains(hash)) {
          return false;
        }
      }
      return true;
    } catch (PackageManager.NameNotFoundException e) {
    }return false;
  }

  static
  {
    trustedHashes.add("701554e30e4dadc7e21e132746ee0c4922bad83f");

    trustedHashes.add("9487ba76b32e9e36785fb4c3540021f85af8d7b7");
  }
}
