/*
 * Shows a home row of banner items through a BannerAdapter built once in the constructor. A tapped
 * banner's ZingBase, read from the clicked view's tag, goes to the click handler given to create,
 * with position -1. bind stores the Home and gives the adapter the row's items only while the
 * RecyclerView has no adapter yet.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;

import vng.zing.mp3.R;

public final class BannerViewHolder extends HomeRowViewHolder<ZingBase> {

    private BannerAdapter bannerAdapter;

    @Override
    public void bind(Home home) {
        setHome(home);
        // The adapter is attached on the first bind only. Later binds update the stored home but
        // leave the banners already shown in place.
        if (recyclerView.getAdapter() == null){
            bannerAdapter.setItems(home.items);
            recyclerView.setAdapter(bannerAdapter);
        }
    }

    @Override
    public BaseCarouselAdapter createAdapter(Home home) {
        // Returns null because bind attaches bannerAdapter itself.
        return null;
    }

    @Override
    public int getType() {
        return 6;
    }

    public static BannerViewHolder create(LayoutInflater layoutInflater, RequestManager imageLoader, ClickHandler<ZingBase> clickHandler) {
        // Inflated with a null parent, so the layout root's layout_* attributes have no parent to
        // be resolved against.
        BannerViewHolder holder = new BannerViewHolder(layoutInflater.inflate(R.layout.rv_item_banner_hot, null, false), layoutInflater, imageLoader);
        holder.clickListener = clickHandler;
        return holder;
    }

    private BannerViewHolder(View itemView, LayoutInflater inflater, RequestManager imageLoader) {
        super(itemView);
        bannerAdapter = new BannerAdapter(imageLoader, inflater);
        bannerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only views whose tag is a ZingBase are forwarded, so a tap on an untagged view
                // does nothing.
                if (view != null && view.getTag() instanceof ZingBase) {
                    final ZingBase data = (ZingBase) view.getTag();
                    if (clickListener != null) {
                        clickListener.bindItem(data, -1, home, recyclerView);
                    }
                }
            }
        });
    }

}
