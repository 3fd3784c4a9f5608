/*
 * Turns the loaded my-music data into the sections of MyMusicFragment2's list. On success it hides
 * the loading overlay and stores the data on the fragment. It always builds a playlist section
 * (type 3), adds album (type 2) and artist (type 4) sections when those lists are non-empty, then
 * sets them on the adapter and shows the list. On failure it hides the overlay and shows the error
 * as a toast.
 */
package vng.zing.mp3.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingList;

import java.util.ArrayList;

import unnamed.FragmentLayoutListener;
import unnamed.ObserverBase;
import unnamed.ScreenUtils;
import unnamed.ToastHelper;

import vng.zing.mp3.R;

public final class MyMusicDataObserver extends ObserverBase {
    public final MyMusicFragment2 fragment;

    public MyMusicDataObserver(MyMusicFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);

        MyMusicFragment2 fragment = MyMusicDataObserver.this.fragment;
        ViewGroup viewGroup;

        // contentView can be null; the overlay is hidden only when it exists.
        if ((viewGroup = fragment.contentView) != null) {
            ScreenUtils.showLoading(viewGroup, false);
        }
        // The page has no error text: the failure (an expired session's among them, which has
        // signed out above) shows as a toast, as this screen generation's errors did.
        ToastHelper.showText(e.toString());
    }

    @Override
    public final void onNext(Object object) {
        MyMusicFragment2.AlbumData data = (MyMusicFragment2.AlbumData) object;
        super.onNext(data);

        MyMusicFragment2 fragment = MyMusicDataObserver.this.fragment;
        ViewGroup viewGroup;
        Home home;

        if ((viewGroup = fragment.contentView) != null) {
            ScreenUtils.showLoading(viewGroup, false);
        }

        fragment.loginChecked = true;
        fragment.albumData = data;

        ArrayList<Home> homes = new ArrayList<>();

        // The user's own lists always lead: favourite songs and uploads, then own playlists
        // (at most 9, then a view-more entry, as below).
        {
            home = new Home();

            home.type = 3;

            home.title = fragment.getString(R.string.playlist_header);

            // Favourite songs and uploads are two fixed cards, present even with no own playlists.
            ArrayList<ZingBase> items = new ArrayList<>();
            items.add(new FavoriteSongsAlbum(fragment));
            items.add(new UploadedSongsAlbum(fragment));
            ZingList albums = fragment.albumData.albums;
            if (albums != null && albums.size() > 0) {
                // When more exist and at least 10 are loaded, only the first 9 are shown;
                // otherwise all loaded ones are. So 12 loaded with more gives 9 plus a view-more
                // card, and 12 without more gives all 12 and no view-more card.
                items.addAll(albums.isMore() && albums.size() >= 10 ? albums.getItemList().subList(0, 9) : albums.getItemList());
                // The view-more card follows isMore alone, so 5 loaded with more gives 5 plus the
                // card.
                if (albums.isMore()) items.add(new ViewMoreAlbumWithThumb(fragment));
            }
            home.items = items;

            homes.add(home);
        }

        if (fragment.albumData.featuredAlbums != null
                && fragment.albumData.featuredAlbums.size() > 0) {
            home = new Home();

            home.type = 2;

            home.title = fragment.getString(R.string.album_header);

            ArrayList<ZingBase> items = new ArrayList<>();
            ZingList featuredAlbums = fragment.albumData.featuredAlbums;
            // With more available, fewer than 10 are all shown and 10 or more are cut to the first
            // 9, e.g. 15 loaded gives items 0 to 8; the view-more card then gets the marker id.
            // Without more, every loaded album is shown.
            if (featuredAlbums.isMore()) {
                if (featuredAlbums.size() < 10) {
                    items.addAll(featuredAlbums.getItemList());
                } else {
                    items.addAll(featuredAlbums.getItemList().subList(0, 9));
                }
                ZingBase moreAlbumItem = new ViewMoreAlbum(fragment);
                moreAlbumItem.id = "@VIEW_MORE_ID@";
                items.add(moreAlbumItem);
            } else {
                items.addAll(featuredAlbums.getItemList());
            }
            home.items = items;

            homes.add(home);
        }

        if (fragment.albumData.artists != null
                && fragment.albumData.artists.size() > 0) {
            home = new Home();

            home.type = 4;

            home.title = fragment.getString(R.string.artist_header);

            ArrayList<ZingBase> items = new ArrayList<>();
            ZingList artists = fragment.albumData.artists;
            // Artists follow the same cut and view-more rule as featured albums.
            if (artists.isMore()) {
                if (artists.size() < 10) {
                    items.addAll(artists.getItemList());
                } else {
                    items.addAll(artists.getItemList().subList(0, 9));
                }
                ZingBase moreArtistItem = new ViewMoreArtist(fragment);
                moreArtistItem.id = "@VIEW_MORE_ID@";
                items.add(moreArtistItem);
            } else {
                items.addAll(artists.getItemList());
            }
            home.items = items;

            homes.add(home);
        }

        // The adapter is set on the recycler view again after its items are replaced, so the list
        // is rebound from these sections.
        fragment.adapter.setItems(homes);
        fragment.recyclerView.setAdapter(fragment.adapter);

        if (fragment.recyclerView.getVisibility() != View.VISIBLE) {
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
        // Each successful response adds a FragmentLayoutListener for the fragment to the list.
        fragment.recyclerView.addOnLayoutChangeListener(
                new FragmentLayoutListener(fragment));
    }
}
