/*
 * Lists the network, server, session and unknown error cases, and each constant carries a mutable
 * int code.
 */
package unnamed;

public enum ErrorType {

	NETWORK_NO_CONNECTION,

	NETWORK_TIMED_OUT,

	NETWORK_ERROR,

	SERVER_ERROR,

	INVALID_SESSION,

	UNKNOWN_EXCEPTION,

	NETWORK_NEED_SIGNON_ERROR;

	public int code;

}
