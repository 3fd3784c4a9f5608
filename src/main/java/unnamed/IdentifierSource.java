package unnamed;

import android.content.Context;

/**
 * In BaseIdentifierProvider, failures come back as short numeric strings instead of exceptions.
 */
public interface IdentifierSource {

    /**
     * Builds the identifier string.
     */
    String getIdentifier(Context context);

}
