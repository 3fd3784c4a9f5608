package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter trang chủ có thêm một dòng thông tin người dùng ở vị trí đầu tiên.
 *
 * @see HomeSectionAdapter
 */
public final class SectionAdapterWrapper extends HomeSectionAdapter {

    /**
     * Khởi tạo mới {@link SectionAdapterWrapper}.
     *
     * @param context ngữ cảnh.
     * @param glideManager {@link ImageLoader3} hỗ trợ sử dụng các hàm load ảnh trong Helper của
     * {@link ImageLoader}.
     */
    public SectionAdapterWrapper(Context context, ImageLoader3 glideManager) {
        super(context, glideManager);
    }

    /**
     * Tạo instance của {@link RecyclerView.ViewHolder} tương ứng với {@code viewType}.
     *
     * @param parent {@link ViewGroup} cha.
     * @param viewType view type của item.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation goes through createSectionAdapter so the extra row types below are
        // handled.
        return createSectionAdapter(parent, viewType);
    }

    /**
     * Trả về ViewType hiển thị tại vị trí {@code position}.
     *
     * @param position vị trí để lấy ViewType.
     * @return ViewType .
     */
    @Override
    public final int getItemViewType(int position) {
        // Vị trí đầu tiên là dòng thông tin người dùng.
        return position == 0 ? 1 : super.getItemViewType(position - 1);
    }

    /**
     * Phương thức hỗ trợ tạo ViewHolder cho các dòng trong Trang chủ.
     *
     * @param parent {@link ViewGroup} được dùng làm cha khi tạo View.
     * @param viewType view type của dòng cần tạo.
     */
    @Override
    public final HomeRowViewHolder createSectionAdapter(ViewGroup parent, int viewType) {
        HomeRowViewHolder viewHolder;

        // Type 1 is the user-info row that getItemViewType gives position 0. Type 901 is also
        // handled here before falling back to the parent.
        if (viewType == 1) {
            viewHolder = PersonalUserInfoViewHolder.create(inflater, glideManager, parent);
        } else if (viewType == 901) {
            viewHolder = SignOutViewHolder.create(inflater, parent, homeActionListener);
        } else {
            viewHolder = super.createSectionAdapter(parent, viewType);
        }

        return viewHolder;
    }

    /**
     * Bảo Adapter truyền dữ liệu tại vị trí {@code position} và cho ViewHolder
     * điền nội dung lên View của nó.
     *
     * @param holder ViewHolder.
     * @param position vị trí để truyền dữ liệu.
     */
    @Override
    public final void bindSectionViewHolder(HomeRowViewHolder holder, int position) {
        if (position == 0) {
            // The user-info row always binds with null data.
            holder.bind(null);
        } else {
            // Shifted by one so the parent sees its own positions; position 1 here is section 0.
            super.bindSectionViewHolder(holder, position - 1);
        }
    }

    /**
     * Lấy tổng số lượng Item của Adapter.
     */
    @Override
    public final int getItemCount() {
        // The user-info row is added only when there is at least one section. For example, 0 stays
        // 0, 3 becomes 4, and position 2 maps to section 1.
        int count = super.getItemCount();
        return count > 0 ? count + 1 : count;
    }
}
