/*
 * Shows home collections in a carousel. Each item is cast to HomeCollection, stored as its row's
 * tag for the shared click listener, and drawn as a circular thumbnail through ImageLoader, using
 * the inherited glideManager and thumbSize. Holders attach the adapter's clickListener once, when
 * they are created.
 */
package unnamed;

import com.bumptech.glide.RequestManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.HomeCollection;

import vng.zing.mp3.R;
import vng.zing.mp3.widget.view.ZImageView;

public final class HomeCollectionAdapter extends BaseCarouselAdapter {

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeCollectionViewHolder collectionHolder = (HomeCollectionViewHolder)holder;
        HomeCollection collection = (HomeCollection)this.items.get(position);
        collectionHolder.itemView.setTag(collection);
        ImageLoader.getInstance();
        // The thumbnail is loaded as a circle, with thumbSize passed as the size argument.
        ImageLoader.loadCircle(glideManager, collection.thumbnail, collectionHolder.thumbnailView, thumbSize);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeCollectionViewHolder(this.inflateItem(R.layout.rv_item_homecollection_box_child_item, parent));
    }

    public HomeCollectionAdapter(RequestManager glideManager, LayoutInflater inflater) {
      super(glideManager, inflater);
    }

    public final class HomeCollectionViewHolder extends FocusViewHolder {
        public ZImageView thumbnailView;
        HomeCollectionViewHolder(View view) {
            super(view);
            // The holder keeps only the thumbnail view, and it is the only view refreshed on bind.
            this.thumbnailView = view.findViewById(R.id.imvThumbnail);
            // The listener is read at construction, so setting it on the adapter later does not
            // affect existing holders.
            this.itemView.setOnClickListener(HomeCollectionAdapter.this.clickListener);
        }

        @Override
        public final void onFocusStateChanged(View view, boolean hasFocus) {
        }
    }
}
