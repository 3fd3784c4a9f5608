/*
 * Key with no state that opens a new SearchFragment and writes a marker int 1 as its entire parcel
 * body.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Parcel;

import unnamed.BaseFragment;
import vng.zing.mp3.fragment.SearchFragment;
import kotlin.jvm.internal.Intrinsics;


public final class SearchKey extends BaseKey {
  public static final Creator<SearchKey> CREATOR = new SearchKeyCreator();

  @Override
  public final BaseFragment createFragment() {
    return new SearchFragment();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(1);
  }

  public static final class SearchKeyCreator implements Creator {
    @Override
    public SearchKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Reads back that marker without checking it; skipping this read would leave the parcel
      // position off by one int for anything read after this key.
      parcel.readInt();
      return new SearchKey();
    }

    @Override
    public SearchKey[] newArray(int size) {
      return new SearchKey[size];
    }
  }
}
