/*
 * Builds a SongsFragment from a songs data key, choosing the bundle by source type, and parcels
 * the data key as its only state. Type 100 is keyword based, type 101 is tied to an artist, and
 * every other type is treated as a titled list with load-more info. Each branch null-checks every
 * field it puts, so missing data throws during createFragment.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.os.Parcel;

import com.quadeno.mp3.data.model.LoadMoreInfo;
import com.quadeno.mp3.data.model.ZingArtist;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.fragment.SongsFragment;
import vng.zing.mp3.fragment.key.model.SongsDataKey;

public final class SongsKey extends BaseKey {
  public static final Creator<SongsKey> CREATOR = new SongsKeyCreator();

  public final SongsDataKey data;

  public SongsKey(SongsDataKey data) {
    super();
    Intrinsics.checkNotNullParameter(data, "data");
    this.data = data;
  }

  @Override
  public final BaseFragment createFragment() {
    int sourceType = this.data.sourceType;
    String title;
    String source;
    Bundle bundle;
    // Any type other than 100 or 101 falls through to the load-more layout, so an unexpected type
    // still needs a non-null title, thumbnail and load-more info.
    if (sourceType != 100) {
      if (sourceType != 101) {
        title = this.data.title;
        Intrinsics.checkNotNull(title);
        source = this.data.thumbnail;
        Intrinsics.checkNotNull(source);
        LoadMoreInfo loadMoreInfo = this.data.loadMoreInfo;
        Intrinsics.checkNotNull(loadMoreInfo);
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putString("xTitle", title);
        bundle.putString("xSource", source);
        bundle.putParcelable("xLoadMoreInfo", loadMoreInfo);
      } else {
        title = this.data.title;
        Intrinsics.checkNotNull(title);
        source = this.data.thumbnail;
        Intrinsics.checkNotNull(source);
        // Type 101 sends the artist as "xArtist" alongside the title and source; a null artist
        // throws.
        ZingArtist artist = this.data.artist;
        Intrinsics.checkNotNull(artist);
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putString("xTitle", title);
        bundle.putString("xSource", source);
        bundle.putParcelable("xArtist", artist);
      }
    } else {
      String keyword = this.data.keyword;
      Intrinsics.checkNotNull(keyword);
      source = this.data.thumbnail;
      Intrinsics.checkNotNull(source);
      // Only type 100 sends "xPlayingSource", which is kept separate from the thumbnail field sent
      // as "xSource".
      String playingSource = this.data.playingSource;
      Intrinsics.checkNotNull(playingSource);
      bundle = new Bundle();
      bundle.putInt("xType", sourceType);
      bundle.putString("xKw", keyword);
      bundle.putString("xSource", source);
      bundle.putString("xPlayingSource", playingSource);
    }
    SongsFragment fragment = new SongsFragment();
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

  public static final class SongsKeyCreator implements Creator {
    @Override
    public SongsKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Rebuilds the key from the single data key that writeToParcel wrote; a null read throws in
      // the constructor.
      SongsDataKey songsDataKey = parcel.readParcelable(SongsKey.class.getClassLoader());
      return new SongsKey(songsDataKey);
    }

    @Override
    public SongsKey[] newArray(int size) {
      return new SongsKey[size];
    }
  }
}
