/*
 * Same shape as MySongsKey but opens a MyUploadsFragment: the source string is the only state,
 * goes into the arguments as "xSource", and round-trips through the parcel as one string.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Bundle;
import android.os.Parcel;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MyUploadsFragment;

public final class MyUploadsKey extends BaseKey {
  public static final Creator<MyUploadsKey> CREATOR = new MyUploadsKeyCreator();
  public final String source;

  public MyUploadsKey(String source) {
    super();
    // Null is allowed here; writeString and readString carry a null source through the parcel
    // unchanged, so the fragment may receive null.
    this.source = source;
  }

  @Override
  public final BaseFragment createFragment() {
    MyUploadsFragment fragment = new MyUploadsFragment();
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

  public static final class MyUploadsKeyCreator implements Creator {
    @Override
    public MyUploadsKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      return new MyUploadsKey(parcel.readString());
    }

    @Override
    public MyUploadsKey[] newArray(int size) {
      return new MyUploadsKey[size];
    }
  }
}
