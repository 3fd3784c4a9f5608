/*
 * Contract for items that expose an id and timestamp and take a source key.
 */
package unnamed;

public interface Identifiable {

    public long getTimestamp();

    public void setSourceKey(String key);

    public String getId();

}
