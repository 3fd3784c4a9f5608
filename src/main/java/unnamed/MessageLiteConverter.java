/*
 * Casts each incoming message to GeneratedMessageLite and returns whatever its C method returns.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageLiteConverter implements MessageParser {
    @Override
    public final GeneratedMessageLite parse(com.google.protobuf.MessageLite message) {
        return ((GeneratedMessageLite) message).C();
    }
}
