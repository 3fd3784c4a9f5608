package unnamed;

import androidx.datastore.preferences.protobuf.ProtoSyntax;

/**
 * Provides the syntax and the message info of a message type.
 */
public interface MessageInfoFactory {
    boolean isSupported();

    ProtoSyntax getSyntax();

    androidx.datastore.preferences.protobuf.y getMessageInfo();
}
