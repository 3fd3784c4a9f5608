/*
 * Turns a playlists data key into a PlaylistsFragment, with the bundle layout chosen by the data's
 * source type, and parcels that data key as its only state. Each supported type null-checks most
 * of the fields it puts, so missing data throws in createFragment rather than later. An
 * unsupported type also throws, and no fragment is made.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.os.Parcel;

import com.quadeno.mp3.data.model.Hub;
import com.quadeno.mp3.data.model.LoadMoreInfo;
import com.quadeno.mp3.data.model.ZingAlbum;

import java.util.ArrayList;

import kotlin.KotlinNothingValueException;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.fragment.PlaylistsFragment;
import vng.zing.mp3.fragment.key.model.PlaylistsDataKey;

public final class PlaylistsKey extends BaseKey {
  public static final Creator<PlaylistsKey> CREATOR = new PlaylistsKeyCreator();

  public final PlaylistsDataKey data;

  public PlaylistsKey(PlaylistsDataKey data) {
    super();
    Intrinsics.checkNotNullParameter(data, "data");
    this.data = data;
  }

  @Override
  public final BaseFragment createFragment() {
    Bundle bundle;
    int sourceType = this.data.sourceType;
    switch(sourceType) {
      // Types 100, 101 and 107 share one layout: a title and the thumbnail field, sent as "xTitle"
      // and "xSource". Either one being null throws.
      case 100:
      case 101:
      case 107: {
        String title = data.title;
        Intrinsics.checkNotNull(title);
        String source = data.thumbnail;
        Intrinsics.checkNotNull(source);
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putString("xTitle", title);
        bundle.putString("xSource", source);
        break;
      }
      case 102: {
        // Type 102 sends a Hub as "xHub" in place of a title, along with the thumbnail field as
        // "xSource".
        Hub hub = data.hub;
        Intrinsics.checkNotNull(hub);
        String source = data.thumbnail;
        Intrinsics.checkNotNull(source);
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putParcelable("xHub", hub);
        bundle.putString("xSource", source);
        break;
      }
      case 105: {
        // Type 105 is keyword based, like type 101 in ArtistsKey, and sends "xKw" and "xSource".
        String keyword = data.keyword;
        Intrinsics.checkNotNull(keyword);
        String source = data.thumbnail;
        Intrinsics.checkNotNull(source);
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putString("xKw", keyword);
        bundle.putString("xSource", source);
        break;
      }
      case 106: {
        String title = data.title;
        Intrinsics.checkNotNull(title);
        String source = data.thumbnail;
        Intrinsics.checkNotNull(source);
        // Types 106 and 108 build identical bundles that add load-more info to the title and
        // source; all three are required.
        LoadMoreInfo loadMoreInfo = data.loadMoreInfo;
        Intrinsics.checkNotNull(loadMoreInfo);
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putString("xTitle", title);
        bundle.putString("xSource", source);
        bundle.putParcelable("xLoadMoreInfo", loadMoreInfo);
        break;
      }
      case 108: {
        String title = data.title;
        Intrinsics.checkNotNull(title);
        String source = data.thumbnail;
        Intrinsics.checkNotNull(source);
        LoadMoreInfo loadMoreInfo = data.loadMoreInfo;
        Intrinsics.checkNotNull(loadMoreInfo);
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putString("xTitle", title);
        bundle.putString("xSource", source);
        bundle.putParcelable("xLoadMoreInfo", loadMoreInfo);
        break;
      }
      case 109: {
        String title = data.title;
        Intrinsics.checkNotNull(title);
        // Type 109 is the only case that carries the albums themselves, as "xData"; the list is
        // not null-checked and no source is sent.
        ArrayList<ZingAlbum> albums = data.albums;
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putString("xTitle", title);
        bundle.putParcelableArrayList("xData", albums);
        break;
      }
      default:
        // Any other type reaches checkNotNull with null, which throws a NullPointerException, so
        // the throw below is never reached and no fragment is returned.
        Intrinsics.checkNotNull((Object)null);
        throw new KotlinNothingValueException();
    }
    PlaylistsFragment fragment = new PlaylistsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(this.data, flags);
  }

  public static final class PlaylistsKeyCreator implements Creator {
    @Override
    public PlaylistsKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      PlaylistsDataKey playlistsDataKey = parcel.readParcelable(PlaylistsKey.class.getClassLoader());
      return new PlaylistsKey(playlistsDataKey);
    }

    @Override
    public PlaylistsKey[] newArray(int size) {
      return new PlaylistsKey[size];
    }
  }
}
