/*
 * Builds an ArtistsFragment whose arguments depend on the source type in the data key, and parcels
 * that data key as its only state. Type 101 requires a keyword and the thumbnail field. Type 102
 * copies id, thumbnail, title and load-more info without checks. Every other type passes only the
 * type number.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.os.Parcel;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.fragment.ArtistsFragment;
import vng.zing.mp3.fragment.key.model.ArtistsDataKey;

public final class ArtistsKey extends BaseKey {
  public static final Creator<ArtistsKey> CREATOR = new ArtistsKeyCreator();
  public final ArtistsDataKey data;

  public ArtistsKey(ArtistsDataKey data) {
    super();
    Intrinsics.checkNotNullParameter(data, "data");
    this.data = data;
  }

  @Override
  public final BaseFragment createFragment() {
    int sourceType = this.data.sourceType;
    String source;
    Bundle bundle;
    // Any type other than 101 or 102 gets a bundle holding only "xType", so no keyword, id or
    // title reaches the fragment.
    if (sourceType != 101) {
      if (sourceType != 102) {
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
      } else {
        String id = this.data.id;
        // Type 102 comes from the artist page's "more artists" section (ArtistFragment), which sends
        // its title and load-more path, not an id or source: all four pass on as they are.
        source = this.data.thumbnail;
        bundle = new Bundle();
        bundle.putInt("xType", sourceType);
        bundle.putString("xId", id);
        // Unlike type 101, nothing in this branch is null-checked, so id, thumbnail, title and
        // load-more info may each be put as null.
        bundle.putString("xSource", source);
        bundle.putString("xTitle", this.data.title);
        bundle.putParcelable("xLoadMoreInfo", this.data.loadMoreInfo);
      }
    } else {
      String keyword = this.data.keyword;
      // For type 101, a null keyword or thumbnail throws before any fragment is made; the
      // thumbnail field is what goes out as "xSource".
      Intrinsics.checkNotNull(keyword);
      source = this.data.thumbnail;
      Intrinsics.checkNotNull(source);
      bundle = new Bundle();
      bundle.putInt("xType", sourceType);
      bundle.putString("xKw", keyword);
      bundle.putString("xSource", source);
    }

    ArtistsFragment fragment = new ArtistsFragment();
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

  public static final class ArtistsKeyCreator implements Creator {
    @Override
    public ArtistsKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      ArtistsDataKey artistsDataKey = parcel.readParcelable(ArtistsKey.class.getClassLoader());
      return new ArtistsKey(artistsDataKey);
    }

    @Override
    public ArtistsKey[] newArray(int size) {
      return new ArtistsKey[size];
    }
  }
}
