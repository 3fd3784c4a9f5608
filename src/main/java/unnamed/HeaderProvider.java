/*
 * Supplies the Headers that SessionHeaderInterceptor puts on each outgoing request.
 */
package unnamed;

import okhttp3.Headers;

public interface HeaderProvider {
    Headers getHeaders();
}
