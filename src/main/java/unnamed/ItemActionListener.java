package unnamed;

/**
 * Interface lắng nghe sự kiện click vào một Item.
 */
public interface ItemActionListener {

    /**
     * Xử lý sự kiện click vào Item.
     *
     * @param action loại hành động khi click vào item.
     * @param params của item.
     */
    void onAction(int action, Object... params);

    /**
     * Lớp đại diện cho các loại hành động của một Item
     * khi có sự kiện click vào.
     *
     */
    final class ItemActionType {
        /**
         * Mở ra một Fragment để người dùng xem được chi tiết item.
         */
        public static final int ACTION_CLICK = 1;

        /**
         * Mở Madeforyou.
         */
        public static final int ACTION_COLLECTION_OPEN = 2;

        /**
         * Value 3, between collection open and banner click; the four codes run from 1 to 4 in
         * ACTION_VALUES.
         */
        public static final int ACTION_CHART_OPEN = 3;

        /**
         * Sự kiện click vào banner sự kiện.
         */
        public static final int ACTION_BANNER_CLICK = 4;

        /**
         * Mảng các kiểu action khi click.
         */
        private static final int[] ACTION_VALUES = {
                ACTION_CLICK, ACTION_COLLECTION_OPEN, ACTION_CHART_OPEN, ACTION_BANNER_CLICK
        };

        /**
         * Hàm tạo mặc định.
         */
        protected ItemActionType() {
        }
    }
}
