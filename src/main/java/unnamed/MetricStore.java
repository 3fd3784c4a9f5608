package unnamed;

/**
 * Records long values under a title and key, and retrieves traces by title.
 */
public interface MetricStore {

    void record(String title, String key, long value, MetricMetadata metadata);

    TraceRecord getTrace(String title);

    boolean isEnabled();

    boolean hasTrace(String title);

}
