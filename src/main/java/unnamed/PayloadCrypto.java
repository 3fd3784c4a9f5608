package unnamed;

public final class PayloadCrypto {
  private static final String TAG = PayloadCrypto.class.getSimpleName();

  private static PayloadCrypto instance = null;

  private PayloadCrypto() {
  }  // Instance creation is only allowed internally.

  /**
   * The URL-safe alphabet is mapped to standard Base64. Only the first 16 characters of the key
   * are used, as bytes in the default charset. Shorter keys or any failure give null.
   */
  public static String decryptValue(final String key, final String encrypted) {
    String returnValue = null;
    try {
      AesCipher.getInstance();
      final String safeUrlBase64 = encrypted.replace('_', '/').replace('-', '+');

      if (key.length() < 16) {
        throw new Exception("length of key invalid");
      }

      final byte[] zip = AesCipher.decrypt(key.substring(0, 16).getBytes(), safeUrlBase64);
      returnValue = new String(zip, "UTF-8");
    } catch (Exception e) {

    }

    return returnValue;
  }

  /**
   * The lock is taken only while instance is still null.
   */
  public static PayloadCrypto getInstance() {
    if (instance == null) {
      synchronized (PayloadCrypto.class) {
        if (instance == null) {
          instance = new PayloadCrypto();
        }
      }
    }
    return instance;
  }
}
