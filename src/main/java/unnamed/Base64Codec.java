/*
 * Converts identifier bytes to and from text with Android's Base64, using the same flag set in
 * both directions so decode accepts what encode produces.
 */
package unnamed;

import android.util.Base64;

final class Base64Codec implements ByteEncoder {
    @Override
    public final String encode(byte[] input) {
        // 11 is URL_SAFE | NO_WRAP | NO_PADDING.
        return Base64.encodeToString(input, 11);
    }

    @Override
    public final byte[] decode(String input) throws IllegalArgumentException {
        return Base64.decode(input, 11);
    }
}
