/*
 * Contract for saving and loading Lyrics2 under a string key plus an isKara flag.
 */
package unnamed;

public interface CacheStore {
    void save(Lyrics2 lyrics, String key, boolean isKara);
    Lyrics2 load(String key, boolean isKara);
}
