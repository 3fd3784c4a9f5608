package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntDigestKey implements CacheKey {
    public final CacheKey inner;
    public final int value;

    public IntDigestKey(int value, CacheKey inner) {
        this.value = value;
        this.inner = inner;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        this.inner.updateDigest(messageDigest);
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
        return HashUtils.hash(this.value, this.inner);
    }
}
