package unnamed;

/**
 * Holds an API key together with the {@link adv} information that belongs to it.
 */
final class ApiKeyInfo
{
    public final String apiKey;
    public final adv info;

    /**
     * Both fields are final, so the pairing never changes after construction.
     */
    public ApiKeyInfo(String apiKeyValue, adv appInfo)
    {
        apiKey = apiKeyValue;
        info = appInfo;
    }
}
