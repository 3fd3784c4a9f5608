/*
 * Decides whether an API key together with its information is acceptable.
 */
package unnamed;

interface ApiKeyValidator
{
    boolean isValid(ApiKeyInfo apiKey);
}
