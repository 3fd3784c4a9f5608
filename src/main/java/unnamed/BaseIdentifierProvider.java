/*
 * Turns fields collected by a subclass into one encoded identifier string. buildIdentifier resets
 * the FieldStore, lets loadIdentifiers fill it through putLong and putString, and serializes it.
 * The bytes are length-prefixed and padded to 240, prefixed with their MD5 hash to make 256,
 * passed through IdentifierCipher and encoded with the ByteEncoder. The store is shared instance
 * state, so reset, fill and read happen together under the instance lock. Failures return short
 * numeric codes instead of an identifier.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

public abstract class BaseIdentifierProvider implements IdentifierSource {

    /**
     * One length byte plus 239 value bytes.
     */
    private static final int VALUE_BYTE_SIZE = 240;
    private static final int INFO_BYTE_SIZE = 256;
    /**
     * Longest serialized value that fits after the length byte.
     */
    private static final int INFO_BYTE_DIGITS = 239;
    private static final Integer RESET_LIMIT_FLAG = 20;
    private static final Integer PLATFORM_ID = 5;
    private static final String ENCRYPTION_TYPE = "MD5";
    private static final double DENSITY_FALLBACK = 1.0D;

    protected DisplayMetrics metrics;
    private FieldStore store;
    protected ByteEncoder encoder;

    protected abstract void loadIdentifiers(Context context);

    protected BaseIdentifierProvider(Context context, ByteEncoder encoder, FieldStore store) {
        this.encoder = encoder;
        this.store = store;

        // When resources cannot supply metrics, a default DisplayMetrics with density 1 is used.
        try {
            this.metrics = context.getResources().getDisplayMetrics();
        } catch (UnsupportedOperationException e) {
            this.metrics = new DisplayMetrics();
            this.metrics.density = (float) DENSITY_FALLBACK;
        }
    }

    @Override
    public final String getIdentifier(Context context) {
        return this.buildIdentifier(context);
    }

    private String buildIdentifier(Context context) {
        try {
            byte[] rawValue;
            // Fetch the identifier.
            synchronized (this) {
                this.reset();
                this.loadIdentifiers(context);
                rawValue = this.readBytes();
            }

            byte[] greetingValue;
            // An empty store yields the platform code alone instead of an encoded identifier.
            if (rawValue.length == 0) {
                return Integer.toString(PLATFORM_ID);
            }

            // Too long: reset and build again with field 20 set.
            if (rawValue.length > INFO_BYTE_DIGITS) {
                // The retry keeps only that flag, so the value no longer carries the subclass
                // fields.
                synchronized (this) {
                    this.reset();
                    this.putLong(RESET_LIMIT_FLAG, 1L);
                    rawValue = this.readBytes();
                }
            }

            // Shorter than 239 bytes: fill up the rest with random bytes.
            if (rawValue.length < INFO_BYTE_DIGITS) {
                // E.g. 100 value bytes get 139 random bytes: length byte, 100 and 139 make 240.
                byte[] padding = new byte[INFO_BYTE_DIGITS - rawValue.length];
                new SecureRandom().nextBytes(padding);
                greetingValue = ByteBuffer.allocate(VALUE_BYTE_SIZE)
                        // First byte is how many bytes of the array hold the value.
                        .put((byte) rawValue.length)
                        .put(rawValue)
                        // Pad the end with random bytes.
                        .put(padding)
                        .array();
            } else {
                // No padding needed: length byte followed by the data.
                greetingValue = ByteBuffer.allocate(VALUE_BYTE_SIZE)
                        .put((byte) rawValue.length)
                        .put(rawValue)
                        .array();
            }

            // MD5 hash of the length-prefixed value.
            MessageDigest digest = MessageDigest.getInstance(ENCRYPTION_TYPE);
            // The hash covers the whole 240-byte block, random padding included, so identical
            // fields give a different identifier on each call.
            digest.update(greetingValue);
            byte[] hash = digest.digest();

            // Hash followed by the length-prefixed value.
            byte[] hashPadded = ByteBuffer.allocate(INFO_BYTE_SIZE).put(hash).put(greetingValue).array();
            byte[] rawIdentifier = new byte[INFO_BYTE_SIZE];
            (new IdentifierCipher()).encrypt(hashPadded, rawIdentifier);
            return this.encoder.encode(rawIdentifier);
        } catch (NoSuchAlgorithmException e) {
            // Missing-algorithm and encoding errors both return 7; store read errors return 3.
            return Integer.toString(7);
        } catch (UnsupportedEncodingException e) {
            return Integer.toString(7);
        } catch (IOException e) {
            return Integer.toString(3);
        }
    }

    protected final void putLong(int field, long value) throws IOException {
        this.store.putLong(field, value);
    }

    protected final void putString(int field, String value) throws IOException {
        this.store.putString(field, value);
    }

    private void reset() {
        this.store.reset();
    }

    private byte[] readBytes() throws IOException {
        return this.store.toByteArray();
    }

    /**
     * Only a hyphenated hex UUID is converted, to its 16 raw bytes encoded with the encoder;
     * anything else, null included, is returned as is.
     */
    protected final String normalizeUuid(String id) {
        if (id != null && id.matches("^[a-fA-F0-9]{8}-([a-fA-F0-9]{4}-){3}[a-fA-F0-9]{12}$")) {
            UUID uuid = UUID.fromString(id);
            byte[] rawUuid = new byte[16];
            ByteBuffer buffer = ByteBuffer.wrap(rawUuid);
            buffer.putLong(uuid.getMostSignificantBits());
            buffer.putLong(uuid.getLeastSignificantBits());
            return this.encoder.encode(rawUuid);
        } else {
            return id;
        }
    }

}
