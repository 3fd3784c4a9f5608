/*
 * Builds the standard Base64 alphabet as 64 UTF-8 bytes through Okio's ByteString, so index n of
 * BASE64_ALPHABET holds the character for 6-bit value n.
 */
package unnamed;

import okio.ByteString;

public final class Base64Alphabet {
    public static final byte[] BASE64_ALPHABET;

    static {
        ByteString byteString = ByteString.EMPTY;
        byte[] h = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
        BASE64_ALPHABET = h;
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
