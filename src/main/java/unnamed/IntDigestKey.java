/*
 * Glide cache key that adds one int to an inner key, so the same inner key with different int
 * values digests and compares as different keys.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntDigestKey implements Key {
    public final Key inner;
    public final int value;

    public IntDigestKey(int value, Key inner) {
        this.value = value;
        this.inner = inner;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.inner.updateDiskCacheKey(messageDigest);
        // The inner key's bytes go in first, then the int as four big-endian bytes; for example,
        // value 1 adds 00 00 00 01.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.value).array());
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IntDigestKey)) {
            return false;
        } else {
            IntDigestKey other = (IntDigestKey) o;

            return this.value == other.value && this.inner.equals(other.inner);
        }
    }

    @Override
    public final int hashCode() {
        return Util.hashCode(this.inner, this.value);
    }
}
