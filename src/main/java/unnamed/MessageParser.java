package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Parses a message from input.
 *
 */
public interface MessageParser {


  /**
   * Parses a message of this type from the input and returns it.
   *
   */
  GeneratedMessageLite parse(com.google.protobuf.MessageLite input);

}
