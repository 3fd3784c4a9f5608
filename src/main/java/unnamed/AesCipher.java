package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
  private static AesCipher instance = null;

  private AesCipher() {}

  /**
   * Input is standard Base64, and the key must be a valid AES length (PayloadCrypto passes 16
   * bytes). Any failure is rethrown with only its message, and the cause is dropped.
   */
  public static byte[] decrypt(final byte[] key, final String encrypted) throws Exception {
    try {
      final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
      final IvParameterSpec ivSpec = new IvParameterSpec(new byte[16]);
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      return cipher.doFinal(EncodingUtils.decodeBase64(encrypted));
    } catch (Exception e) {
      throw new Exception(e.getMessage());
    }
  }

  public static AesCipher getInstance() {
    if (instance == null) {
      instance = new AesCipher();
    }
    return instance;
  }
}
