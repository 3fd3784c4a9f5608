/*
 * Shows an artist's detail page. It reads the artist and an open flag from the fragment arguments,
 * and on start, if nothing has loaded yet, requests the artist's songs, videos and albums. Each
 * response becomes a titled section with a type code, and the three sections are merged into one
 * list that begins with an artist header entry. That list is handed to ArtistDetailAdapter, which
 * gets one click handler per section type. The dataLoaded flag decides whether a later onStart
 * fetches again, and the key handling keeps D-pad focus inside the rows or sends it up to the mini
 * player.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;

import vng.zing.mp3.R;
import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.widget.view.SavedStateRecyclerView;
import vng.zing.mp3.widget.view.TvRecyclerView;

public final class ArtistDetailFragment extends BaseRecyclerFragment {
  public int openFlag;
  ZingArtist artist;
  /**
   * Becomes true only in onNext and false again in onError, so returning to the fragment refetches
   * unless a result has already arrived.
   */
  boolean dataLoaded = false;
  /**
   * Forwards only click events to postNavigation; the varargs must hold the clicked View, the item
   * data and a FragmentAction.ActionType, in that order. Any other event type is ignored.
   */
  final ItemActionListener itemListener = new ItemActionListener() {
    @Override
    public final void onAction(int eventType, Object... objects) {
      if (eventType == ItemActionListener.ItemActionType.ACTION_CLICK) {
        postNavigation((View) objects[0], objects[1], (FragmentAction.ActionType) objects[2]);
      }
    }
  };

  /**
   * The bundle keys used here must match the ones onCreateView reads back; a null artist leads to
   * the error state instead of a fetch.
   */
  public static ArtistDetailFragment newInstance(ZingArtist artist, int openFlag) {
    ArtistDetailFragment f = new ArtistDetailFragment();
    Bundle args = new Bundle();
    args.putInt("open_flag", openFlag);
    args.putParcelable("artist_detail_view", artist);
    f.setArguments(args);
    return f;
  }

  @Override
  public final boolean hasMiniPlayerPadding() {
    return true;
  }

  @Override
  protected final void onLayoutReady() {

  }

  @Override
  protected final RecyclerView.Adapter createAdapter(ImageLoader3 imageLoader) {
    return new ArtistDetailAdapter(getContext(), imageLoader, artist);
  }

  @Override
  public final int getRecyclerViewId() {
    return R.id.rvMainList;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.frag_artist_detail;
  }

  @Override
  protected final int getLayoutType() {
    return 1;
  }

  @Override
  protected final RecyclerView.ItemDecoration createItemDecoration() {
    // The 10 dp is converted to pixels once, then applied only above the first child and below the
    // last.
    return new SpacingDecoration(ViewUtils.dpToPx(10));
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Arguments are read on every view creation, before delegating to the base class; without
    // arguments both fields keep their previous values.
    if (getArguments() != null) {
      openFlag = getArguments().getInt("open_flag");
      artist = getArguments().getParcelable("artist_detail_view");
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The error is shown only on the pass where the base class reports a fresh view, and the flag
    // is then cleared so it is not shown again.
    if (viewCreated && artist == null) {
      ViewUtils.showErrorState(rootView, true, getString(R.string.error_unknow));
    }
    viewCreated = false;
  }

  @Override
  public final void onStart() {
    super.onStart();
    if (!dataLoaded) {
      showLoadingView();
      if (artist != null) {
        // Maps the songs response into a section with mType 0, the key that onNext registers
        // NewSongClickListener under. A response with a null list maps to null, which makes the
        // combined result null.
        btz songsTask = ZingApiClient.getInstance().getArtistSongs(artist.getId(), "", 0, 15).a(new bux() {

          @Override
          public final Object at(Object o) {
            ParcelableList songs = (ParcelableList) o;
            if (songs.mList != null) {
              ArrayList songs1 = songs.mList;
              // A dummy song whose id is "@VIEW_MORE_ID@" is appended only when the page is
              // non-empty and the server reports more, so an empty section stays empty and is
              // dropped later.
              if (!songs1.isEmpty() && songs.hasMore) {
                ZingBase morePlaylistDummy = new ZingSong();
                morePlaylistDummy.mId = "@VIEW_MORE_ID@";
                songs1.add(morePlaylistDummy);
              }
              Home songsHome = new Home();
              songsHome.title = getContext().getString(R.string.song_header).toUpperCase();
              songsHome.items = songs1;
              songsHome.mType = 0;
              return btz.aP(songsHome);
            } else {
              return btz.aP(null);
            }
          }
        });
        // Same mapping for videos, with a dummy ZingVideo as the view-more entry and mType 1,
        // matching the VideoClickListener factory.
        btz videosTask = ZingApiClient.getInstance().getArtistVideos(artist.getId(), "", 0, 15).a(new bux() {

          @Override
          public final Object at(Object o) {
            ParcelableList videos = (ParcelableList) o;
            if (videos.mList != null) {
              ArrayList videos1 = videos.mList;
              if (!videos1.isEmpty() && videos.hasMore) {
                ZingBase morePlaylistDummy = new ZingVideo();
                morePlaylistDummy.mId = "@VIEW_MORE_ID@";
                videos1.add(morePlaylistDummy);
              }
              Home videoHome = new Home();
              videoHome.title = getContext().getString(R.string.video_header).toUpperCase();
              videoHome.items = videos1;
              videoHome.mType = 1;
              return btz.aP(videoHome);
            } else {
              return btz.aP(null);
            }
          }
        });
        // The albums mapping builds mType 2 (AlbumClickHandler). The combiner below takes all
        // three sections together and returns the list the adapter renders.
        subscribeTask(
            btz.a(
                ZingApiClient.getInstance().getArtistAlbums(artist.getId(), "", 0, 15).a(new bux() {

                  @Override
                  public final Object at(Object o) {
                    ParcelableList albums = (ParcelableList) o;
                    if (albums.mList != null) {
                      ArrayList albums1 = albums.mList;
                      if (!albums1.isEmpty() && albums.hasMore) {
                        ZingBase morePlaylistDummy = new ZingAlbum();
                        morePlaylistDummy.mId = "@VIEW_MORE_ID@";
                        albums1.add(morePlaylistDummy);
                      }
                      Home albumHome = new Home();
                      albumHome.title = getContext().getString(R.string.playlist_header).toUpperCase();
                      albumHome.items = albums1;
                      albumHome.mType = 2;
                      return btz.aP(albumHome);
                    } else {
                      return btz.aP(null);
                    }
                  }
                }),
                videosTask,
                songsTask, new ThreeHomeCombiner() {
                  @Override
                  public final Object combine(Object object1, Object object2, Object object3) {
                    Home object1Cast = (Home) object1;
                    Home object2Cast = (Home) object2;
                    Home object3Cast = (Home) object3;
                    // If any section is null the whole result is null; onNext then skips adapter
                    // setup but still marks the data as loaded.
                    if (object1Cast != null && object2Cast != null && object3Cast != null) {
                      // Every item in each section gets the artist's tag before the sections are
                      // added.
                      MediaListUtils.setTagForAll(object1Cast.items, artist.tag);
                      MediaListUtils.setTagForAll(object2Cast.items, artist.tag);
                      MediaListUtils.setTagForAll(object3Cast.items, artist.tag);

                      ArrayList homeList = new ArrayList<>();
                      int itemCount = 0;
                      // The header entry (mType 999) always comes first. Non-empty sections follow
                      // in argument order; for example, 0 songs, 3 videos and 5 albums give a list
                      // of header plus two sections.
                      Home artistHeaderHome = new Home();
                      artistHeaderHome.title = artist.title;
                      artistHeaderHome.iconUrl = artist.thumbnail;
                      artistHeaderHome.mType = 999;
                      homeList.add(artistHeaderHome);
                      if (!object1Cast.items.isEmpty()) {
                        itemCount++;
                        homeList.add(object1Cast);
                      }
                      if (!object2Cast.items.isEmpty()) {
                        itemCount++;
                        homeList.add(object2Cast);
                      }
                      if (!object3Cast.items.isEmpty()) {
                        itemCount++;
                        homeList.add(object3Cast);
                      }
                      // When all three sections are empty, a placeholder entry with mType 1000
                      // follows the header, so the list always has at least two entries in this
                      // path.
                      if (itemCount == 0) {
                        Home placeholderHome = new Home();
                        placeholderHome.title = artist.title;
                        placeholderHome.mType = 1000;
                        homeList.add(placeholderHome);
                      }
                      return homeList;
                    }
                    return null;
                  }
                }
            ), new RequestSubscriber() {

              @Override
              public final void onCompleted() {
                super.onCompleted();
              }

              @Override
              public final void onError(Throwable e) {
                super.onError(e);
                // Clearing the flag lets the next onStart retry the whole request.
                ArtistDetailFragment.this.dataLoaded = false;
              }

              @Override
              public final void onNext(Object data) {
                final ArrayList homeList = (ArrayList) data;
                super.onNext(homeList);
                // Clears any focus saved for the mini player, because the list contents are being
                // replaced.
                ArtistDetailFragment.this.dataLoaded = true;
                pendingFocusView = null;
                // The adapter gets the list and the three factories keyed by section mType. It is
                // attached only if the recycler has none, then refreshed and focused. An exception
                // here is printed, and the scroll-to-top and visibility steps below still run.
                if (homeList != null && !homeList.isEmpty()) {
                  try {
                    ((ArtistDetailAdapter) mAdapter).homeList = homeList;
                    ((ArtistDetailAdapter) mAdapter).registerViewFactory(0,
                        new NewSongClickListener(ArtistDetailFragment.this).addListener(itemListener));

                    ((ArtistDetailAdapter) mAdapter).registerViewFactory(1,
                        new VideoClickListener(ArtistDetailFragment.this).addListener(itemListener));
                    ((ArtistDetailAdapter) mAdapter).registerViewFactory(2,
                        new AlbumClickHandler().addListener(itemListener));
                    if (((SavedStateRecyclerView) recyclerView).getAdapter() == null)
                      ((SavedStateRecyclerView) recyclerView).setAdapter(mAdapter);
                    if (mAdapter != null)
                      mAdapter.notifyDataSetChanged();
                    ((SavedStateRecyclerView) recyclerView).requestFocus();
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                ((SavedStateRecyclerView) recyclerView).smoothScrollToPosition(0);
                ((SavedStateRecyclerView) recyclerView).setVisibility(View.VISIBLE);
              }
            });
      } else {
        // With no artist nothing is requested, so dataLoaded stays false and each onStart shows
        // this error again.
        hideLoadingView();
        ViewUtils.showErrorState(rootView, true, getString(R.string.error_unknow));
      }
    }
  }

  @Override
  public final boolean isFirstItemFocused(TvRecyclerView focusedView) {
    // Looks up the containing holder twice and compares its hP() result with 1; false when the
    // view is not inside this recycler.
    return recyclerView != null && ((SavedStateRecyclerView) recyclerView).findContainingViewHolder(focusedView) != null
        && ((SavedStateRecyclerView) recyclerView).findContainingViewHolder(focusedView).hP() == 1;
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Only key-down events are considered; returning false leaves the event to other handlers.
    if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
      return false;
    }
    if (getFocusedView() instanceof TvRecyclerView) {
      TvRecyclerView focusedView = (TvRecyclerView) getFocusedView();
      int keyCode = event.getKeyCode();
      // Down on the last row is consumed so focus cannot leave the list; for example, with 4 rows,
      // row 3 equals 4 - 1.
      if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        boolean isLastItemFocused = false;
        if (recyclerView != null && ((SavedStateRecyclerView) recyclerView).findContainingViewHolder(focusedView) != null) {
          int position = ((SavedStateRecyclerView) recyclerView).findContainingViewHolder(focusedView).hP();
          if (((SavedStateRecyclerView) recyclerView).getLayoutManager() != null
              && position == ((SavedStateRecyclerView) recyclerView).getLayoutManager().getItemCount() - 1) {
            isLastItemFocused = true;
          }
        }
        if (isLastItemFocused) {
          return true;
        }
      } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isFirstItemFocused(focusedView)) {
        // Up from the first item is always consumed. Focus moves to the mini player only when it
        // exists and is visible, and the current row is saved in pendingFocusView.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
          MainActivity mainActivity = (MainActivity) getActivity();
          if (mainActivity.miniPlayer != null
              && mainActivity.miniPlayer.getVisibility() == View.VISIBLE) {
            pendingFocusView = focusedView;
            mainActivity.miniPlayer.requestFocus();
          }
        }
        return true;
      }
      // Left and right work on the position of the focused item inside the focused row.
      if (focusedView.getLayoutManager() != null) {
        View focusedItem = getCurrentFocus();
        int position = focusedView.getLayoutManager().getPosition(focusedItem);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
          position--;
          // Left from position 0 is consumed and handed on through postKeyEvent instead of moving
          // inside the row.
          if (position < 0) {
            postKeyEvent(focusedView, event);
            return true;
          }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          position++;
          // Right is consumed only past the end: with 5 items, position 4 becomes 5, and 5 >= 5
          // returns true; otherwise it returns false.
          return position >= focusedView.getLayoutManager().getItemCount();
        }
      }
    }
    return false;
  }

  /**
   * Adds spacing only at the two ends of the list, not between items.
   */
  public static final class SpacingDecoration
      extends
      RecyclerView.ItemDecoration {
    private int spacing;

    SpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, final View view, RecyclerView parent,
        RecyclerView.State state) {
      final int position = parent.getChildLayoutPosition(view);
      // The else-if means a single-item list gets only the top spacing; for example, with 4 items,
      // position 0 gets top and position 3 gets bottom.
      if (position == 0) {
        outRect.top = spacing;
      } else if (parent.getAdapter() != null) {
        if (position == parent.getAdapter().getItemCount() - 1) {
          outRect.bottom = spacing;
        }
      }
    }
  }
}
