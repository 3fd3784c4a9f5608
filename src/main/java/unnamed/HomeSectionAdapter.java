/*
 * Outer vertical adapter for the home screen: each Home in homeList is one row, and the row's view
 * type is its mType. createSectionAdapter maps that type to a row holder factory and passes in the
 * ClickHandler registered for it through registerViewFactory. Each row owns an inner
 * BaseCarouselAdapter, found with HomeRowViewHolder.getAdapter(home). prependItem, removeItem and
 * setRecentItems change a Home's items, then update that inner adapter and add a one-shot layout
 * listener that saves the inner row's scroll state after it re-lays out. homeList is public and
 * assigned from outside. getItemCount tolerates null, but binding and getItemViewType assume the
 * list is set.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;

import java.util.ArrayList;
import java.util.Iterator;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public class HomeSectionAdapter extends RecyclerView.Adapter {
    /**
     * Maps a row type to the handler passed to holders of that type. SparseArray.get returns null
     * for a type never registered.
     */
    private SparseArray<ClickHandler<? extends ZingBase>> viewFactories;
    protected ImageLoader3 imageLoader;
    protected LayoutInflater layoutInflater;
    public SectionCallback sectionCallback;
    protected RetryListener homeActionListener;
    /**
     * The list of sections backing the outer adapter. Position i is shown as homeList.get(i).
     */
    public ArrayList<Home> homeList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindSectionViewHolder((HomeRowViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
        return this.createSectionAdapter(view, viewType);
    }

    public HomeSectionAdapter(Context context, ImageLoader3 imageLoader3) {
        this.layoutInflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader3;
        this.viewFactories = new SparseArray();
    }

    public final void setHomeActionListener(RetryListener retryListener) {
        this.homeActionListener = retryListener;
    }

    /**
     * Replaces the inner adapter's items with home.items and notifies it. When getAdapter returns
     * null, nothing happens and home.items is only used once a row adapter exists.
     */
    private void refreshSection(Home home) {
        BaseCarouselAdapter carouselAdapter = HomeRowViewHolder.getAdapter(home);
        if(carouselAdapter != null) {
            if(carouselAdapter.recyclerView != null) {
                // Save the row's scroll position once the new layout is done.
                carouselAdapter.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removing the listener first makes it fire exactly once, on the first
                        // layout after the change.
                        carouselAdapter.recyclerView.removeOnLayoutChangeListener(this);
                        // recyclerView is checked again because the field can change between
                        // registering the listener and the layout pass.
                        if(carouselAdapter.recyclerView != null && carouselAdapter.recyclerView.getLayoutManager() != null) {
                            HomeRowViewHolder.saveScrollState(home, carouselAdapter.recyclerView.getLayoutManager().onSaveInstanceState());
                        }
                    }
                });
            }
            carouselAdapter.setItems(home.items);
            carouselAdapter.Wi.notifyChanged();
        }
    }

    /**
     * Notifies only the inner row adapters, skipping rows without one. The outer list itself is
     * not notified.
     */
    public final void notifyAllSectionsChanged() {
        if(this.homeList != null) {
            Iterator item = this.homeList.iterator();

            while(item.hasNext()) {
                Home home = (Home)item.next();
                RecyclerView.Adapter carouselAdapter = HomeRowViewHolder.getAdapter(home);
                if(carouselAdapter != null) {
                    carouselAdapter.Wi.notifyChanged();
                }
            }

        }
    }

    /**
     * Only the first section whose mType equals type is changed. For example, with sections of
     * types [6, 11, 11] and type 11, only index 1 is changed. A non-empty list gets the item at
     * index 0 and the method returns. A null or empty list is replaced by a new one-item list, the
     * row is refreshed, and bs(i) is called with the section's index.
     */
    public final void prependItem(ZingBase item, int type) {
        // A null or empty homeList, or a null item, makes this a no-op.
        if(this.homeList != null && !this.homeList.isEmpty() && item != null) {
            int i;
            i = 0;

            while (i < this.homeList.size()) {
                Home home = (Home) this.homeList.get(i);
                if (home.mType == type) {
                    if (home.items != null && !home.items.isEmpty()) {
                        home.items.add(0, item);
                        BaseCarouselAdapter carouselAdapter = HomeRowViewHolder.getAdapter(home);
                        if (carouselAdapter != null) {
                            // The scroll-state listener is registered before the inner adapter is
                            // notified, so it catches the layout that follows.
                            if (carouselAdapter.recyclerView != null) {
                                carouselAdapter.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override
                                    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        carouselAdapter.recyclerView.removeOnLayoutChangeListener(this);
                                        if (carouselAdapter.recyclerView != null && carouselAdapter.recyclerView.getLayoutManager() != null) {
                                            HomeRowViewHolder.saveScrollState(home, carouselAdapter.recyclerView.getLayoutManager().onSaveInstanceState());
                                        }

                                    }
                                });
                            }
                            carouselAdapter.Wi.Z(0, 1);
                        }
                        // Returns as soon as the existing list has been updated, so later sections
                        // of the same type are never touched.
                        return;
                    }

                    // A new list is used instead of adding to home.items, because home.items may
                    // be null here.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(0, item);
                    home.items = arrayList;
                    refreshSection(home);
                    bs(i);
                    break;
                }
                ++i;
            }
        }
    }

    /**
     * Searches the first section of the given type for an item with an equal getId() and removes
     * the first match. Example: ids [a, b, c], removing b gives itemIndex 1 and leaves [a, c]. If
     * the list is then null or empty, bt(i) is called with the section index. Otherwise, when
     * something was removed, the inner adapter gets bt(itemIndex). callback must not be null once
     * a matching section is found, because it is called even when no item matched. Returns that
     * Home, or null when no section has the type.
     */
    public final Home removeItem(ZingBase item, int type, final HomeSectionAdapter.HomeUpdateListener callback) {
        if (this.homeList != null && !this.homeList.isEmpty() && item != null) {
            for (int i = 0; i < this.homeList.size(); ++i) {
                Home home = (Home) this.homeList.get(i);
                if (home.mType == type) {
                    ArrayList items = home.items;
                    int itemIndex = -1;
                    if (items != null && item != null) {
                        for (int index = 0; index < items.size(); ++index) {
                            // Only the first matching id is removed; later duplicates stay in the
                            // list.
                            if (((ZingBase) items.get(index)).getId().equals(item.getId())) {
                                itemIndex = index;
                                break;
                            }
                        }
                    }

                    if (itemIndex != -1) {
                        items.remove(itemIndex);
                    }

                    // This branch is also taken when nothing was removed but the list was already
                    // null or empty.
                    if (items == null || items.isEmpty()) {
                        bt(i);
                    } else {
                        BaseCarouselAdapter carouselAdapter = HomeRowViewHolder.getAdapter(home);
                        // The inner adapter is only notified when an item was actually removed.
                        if (carouselAdapter != null && itemIndex != -1) {
                            if (carouselAdapter.recyclerView != null) {
                                carouselAdapter.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override
                                    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        carouselAdapter.recyclerView.removeOnLayoutChangeListener(this);
                                        if (carouselAdapter.recyclerView != null && carouselAdapter.recyclerView.getLayoutManager() != null) {
                                            HomeRowViewHolder.saveScrollState(home, carouselAdapter.recyclerView.getLayoutManager().onSaveInstanceState());
                                        }

                                    }
                                });
                            }
                            carouselAdapter.bt(itemIndex);
                        }
                    }

                    // Runs for every matching section, whether or not the item was found.
                    callback.onHomeUpdated(home);
                    return home;
                }
            }
        }

        return null;
    }

    /**
     * items must not be null, because its size is logged before any check. An empty list only
     * logs. Otherwise the first section with mType 100 takes the list, the recent_playlist title
     * and the visibility flag. The outer adapter and then that row's inner adapter are notified,
     * and the method returns. Without such a section, nothing changes.
     */
    public final void setRecentItems(ArrayList<ZingBase> items, boolean visible) {
        byp.dE("RV_TRACK").d("Add Recent size %d to home size %d", new Object[]{Integer.valueOf(items.size()), Integer.valueOf(this.homeList != null?this.homeList.size():0)});
        if(this.homeList != null && !items.isEmpty()) {
            int i;
            i = 0;

            while(i < this.homeList.size()) {
                Home home = (Home)this.homeList.get(i);
                if(home.mType == 100) {
                    home.items = items;
                    home.title = MainApplication.getInstance().getString(R.string.recent_playlist);
                    home.isVisible = visible;
                    byp.dE("RV_TRACK").d("Add Recent to index %d", new Object[]{Integer.valueOf(i)});
                    this.Wi.notifyChanged();
                    refreshSection(home);
                    return;
                }

                ++i;
            }

        }
    }

    /**
     * Returns this, so calls can be chained. Registering a type again replaces the earlier
     * handler. Registration must happen before holders of that type are created, because the
     * handler is read only at creation.
     */
    public final <E extends ZingBase> HomeSectionAdapter registerViewFactory(int type, ClickHandler<E> factory) {
        if(this.viewFactories == null) {
            this.viewFactories = new SparseArray();
        }

        this.viewFactories.put(type, factory);
        return this;
    }

    protected final <T> ClickHandler<T> getViewFactory(int type) {
        // Unchecked cast: callers must ask for the same element type that was registered for this
        // row type.
        return (ClickHandler<T>)this.viewFactories.get(type);
    }

    /**
     * Several types share one holder: 0, 11 and 13 become song rows, 1 and 14 video rows, and 2,
     * 3, 15, 16 and 17 album rows. Type 900 receives sectionCallback and the parent instead of a
     * handler. Any unlisted type falls back to an empty holder, so an unknown mType does not throw
     * here.
     */
    public HomeRowViewHolder createSectionAdapter(ViewGroup parent, int viewType) {
        Object holder;
        switch(viewType) {
            case 0:
            case 11:
            case 13:
                holder = SongViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType), null);
                break;
            case 1:
            case 14:
                holder = VideoItemHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType), null);
                break;
            case 2:
            case 3:
            case 15:
            case 16:
            case 17:
                holder = ZingAlbumViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType), null);
                break;
            case 6:
                holder = BannerViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 8:
                holder = TopicMixViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 9:
                holder = ChartMoreItemHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 12:
                holder = ArtistBoxViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 27:
                holder = MixArtistViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 100:
                holder = RecentAlbumViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 104:
                holder = PlaylistViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 200:
                holder = SubGenreViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 300:
                holder = CollectionViewHolder.create(this.layoutInflater, this.imageLoader, this.getViewFactory(viewType));
                break;
            case 900:
                holder = HomeBottomViewHolder.create(this.layoutInflater, this.sectionCallback, parent);
                break;
            default:
                holder = EmptyViewHolder.create(this.layoutInflater);
                break;
        }

        return (HomeRowViewHolder) holder;
    }

    public void bindSectionViewHolder(HomeRowViewHolder holder, int position) {
        // Holders bind straight from homeList; the list has to contain the position RecyclerView
        // asks for.
        holder.bind(this.homeList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return this.homeList.get(position).mType;
    }

    @Override
    public final long getItemId(int position) {
        // The long id is taken from each Home's localId.
        return (long)((Home) this.homeList.get(position)).localId;
    }

    @Override
    public int getItemCount() {
        return this.homeList != null ? this.homeList.size() : 0;
    }


    public interface HomeUpdateListener {
        void onHomeUpdated(Home home);
    }

}
