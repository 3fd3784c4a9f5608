/*
 * Per-implementation TLS hooks for the HTTP client: checks whether a socket or the platform is
 * supported, configures TLS with a hostname and protocols, and reads the selected protocol.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public interface SocketAdapter {
    void configureTls(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);

    String getSelectedProtocol(SSLSocket sslSocket);

    boolean isSupported(SSLSocket sslSocket);

    boolean isSupportedByPlatform();
}
