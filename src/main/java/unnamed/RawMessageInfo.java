/*
 * Holds a protobuf message's default instance, its encoded info string and its object table, and
 * decodes the leading flags from that string. getSyntax reads flag bit 0, and
 * isMessageSetWireFormat reads bit 1.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ProtoSyntax;

public final class RawMessageInfo implements MessageInfo {
    public final com.google.protobuf.t message;
    public final Object[] objects;
    public final String info;
    public final int flags;

    public RawMessageInfo(GeneratedMessageLite defaultInstance, String info, Object[] objects) {
        this.message = defaultInstance;
        this.info = info;
        this.objects = objects;
        int i = 1;
        // info must be non-empty, or charAt(0) throws.
        char cCharAt = info.charAt(0);
        // Flags are packed as 13-bit chunks while chars are at or above 0xD800.
        if (cCharAt < 55296) {
            this.flags = cCharAt;
            return;
        }
        // Example: a first char of 0xD801 gives low bits 0x1801. A second char of 0x41 is below
        // 0xD800, so it ends the value at 0x1801 | (0x41 << 13).
        int i2 = cCharAt & 8191;
        int i3 = 13;
        while (true) {
            int i4 = i + 1;
            char cCharAt2 = info.charAt(i);
            if (cCharAt2 < 55296) {
                this.flags = i2 | (cCharAt2 << i3);
                return;
            }
            i2 |= (cCharAt2 & 8191) << i3;
            i3 += 13;
            i = i4;
        }
    }

    @Override
    public final boolean isMessageSetWireFormat() {
        return (this.flags & 2) == 2;
    }

    @Override
    public final ProtoSyntax getSyntax() {
        // Bit 0 set means proto2; clear means proto3.
        return (this.flags & 1) == 1 ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
    }

    @Override
    public final com.google.protobuf.t getDefaultInstance() {
        return this.message;
    }

    public final Object[] getObjects() {
        return this.objects;
    }

    public final String getStringInfo() {
        return this.info;
    }
}
