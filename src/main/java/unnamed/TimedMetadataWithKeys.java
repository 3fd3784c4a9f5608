/*
 * Immutable value object wrapping one non-null TXXX string. Its equality and hashing depend on
 * that string alone.
 */
package unnamed;

final class TimedMetadataWithKeys extends Id3Metadata.TimedMetadata {
    private final String txxx;

    TimedMetadataWithKeys(String str) {
        // Rejecting null up front lets equals, hashCode and toString use txxx without checks.
        if (str == null) {
            throw new NullPointerException("Null TXXX");
        }
        this.txxx = str;
    }

    @Override
    final String getTxxx() {
        return this.txxx;
    }

    public final String toString() {
        String str = this.txxx;
        int length = String.valueOf(str).length();
        return new StringBuilder(length + 28)
                .append("TimedMetadataWithKeys{TXXX=")
                .append(str)
                .append("}")
                .toString();
    }

    public final boolean equals(Object obj) {
        // Equal to any Id3Metadata.TimedMetadata with the same getTxxx, not only to this class.
        return obj == this || ((obj instanceof Id3Metadata.TimedMetadata) && this.txxx.equals(((Id3Metadata.TimedMetadata) obj).getTxxx()));
    }

    public final int hashCode() {
        int t = this.txxx.hashCode();
        // Mixes the TXXX hash with a fixed constant, so equal TXXX strings always give equal
        // hashes.
        return (0xf4243 ^ t);
    }
}
