/*
 * Declares one operation that takes an X.509 certificate and returns one.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateChecker {
    X509Certificate checkCertificate(X509Certificate certificate);
}
