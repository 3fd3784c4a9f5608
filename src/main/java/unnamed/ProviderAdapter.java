/*
 * Adapts the adp resource provider to the bmz interface by forwarding each method unchanged to the
 * wrapped instance.
 */
package unnamed;

import java.io.InputStream;

final class ProviderAdapter implements bmz
{
    private final adp resourceProvider;

    public ProviderAdapter(adp wrappedNativeProvider)
    {
        resourceProvider = wrappedNativeProvider;
    }

    @Override
    public InputStream oN()
    {
        return resourceProvider.oN();
    }

    @Override
    public String oO()
    {
        return resourceProvider.oO();
    }

    @Override
    public String[] oP()
    {
        return resourceProvider.oP();
    }
}
