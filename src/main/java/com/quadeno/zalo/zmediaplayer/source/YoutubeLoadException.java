/*
 * IOException subtype carrying only a message, so callers can handle it as an I/O failure.
 */
package com.quadeno.zalo.zmediaplayer.source;

import java.io.IOException;

public class YoutubeLoadException extends IOException {
    public YoutubeLoadException(final String message) {
        super(message);
    }
}
