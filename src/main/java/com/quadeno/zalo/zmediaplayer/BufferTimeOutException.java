/*
 * Checked IOException subtype with no fields, marking a buffering timeout by its type alone.
 */
package com.quadeno.zalo.zmediaplayer;

import java.io.IOException;

public class BufferTimeOutException extends IOException {
}
