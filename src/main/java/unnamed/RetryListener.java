package unnamed;

/**
 * Interface lắng nghe sự kiện thử lại.
 */
public interface RetryListener {

    /**
     * Được gọi khi cần thử lại.
     */
    void onRetry();
}
