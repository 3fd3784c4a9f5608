/*
 * Checked IOException that signals a failed YouTube extraction and carries only a message.
 */
package com.quadeno.zalo.zmediaplayer.util.youtube;

import java.io.IOException;

public class YouTubeExtractionException extends IOException {

  public YouTubeExtractionException(String message) {
    super(message);
  }
}
