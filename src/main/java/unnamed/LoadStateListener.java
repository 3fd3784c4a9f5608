package unnamed;

/**
 * Interface lắng nghe trạng thái tải dữ liệu.
 */
public interface LoadStateListener {

    /**
     * Bắt đầu tải.
     */
    void onLoadStart();

    /**
     * Kết thúc tải.
     */
    void onLoadComplete();
}
