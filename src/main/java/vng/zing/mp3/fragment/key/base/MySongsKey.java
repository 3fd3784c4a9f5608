/*
 * Holds a source string, which a new MyDetailSongsFragment receives as "xSource" and which is
 * written to the parcel as a single string that the creator reads back.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.os.Parcel;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;


public final class MySongsKey extends BaseKey {
  public static final Creator<MySongsKey> CREATOR = new MySongsKeyCreator();
  public final String source;

  public MySongsKey(String source) {
    super();
    // There is no null check here, unlike the keys that hold models: a null source is parcelled
    // and restored as null and reaches the fragment as null.
    this.source = source;
  }

  @Override
  public final BaseFragment createFragment() {
    BaseFragment fragment = new vng.zing.mp3.fragment.MyDetailSongsFragment();
    Bundle bundle = new Bundle();
    bundle.putString("xSource", this.source);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.source);
  }

  public static final class MySongsKeyCreator implements Creator {
    @Override
    public MySongsKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      return new MySongsKey(parcel.readString());
    }

    @Override
    public MySongsKey[] newArray(int size) {
      return new MySongsKey[size];
    }
  }
}
