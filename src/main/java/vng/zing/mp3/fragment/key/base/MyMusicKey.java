/*
 * Key with no state that opens a MyMusicFragment2; the parcel holds only a marker int 1, which the
 * creator reads and discards before returning a new key.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Parcel;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;


public final class MyMusicKey extends BaseKey {
  public static final Creator<MyMusicKey> CREATOR = new MyMusicKeyCreator();

  @Override
  public final BaseFragment createFragment() {
    return new vng.zing.mp3.fragment.MyMusicFragment2();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(1);
  }

  public static final class MyMusicKeyCreator implements Creator {
    @Override
    public MyMusicKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Reading the int keeps the parcel aligned with writeToParcel, even though nothing is
      // restored from it.
      parcel.readInt();
      return new MyMusicKey();
    }

    @Override
    public MyMusicKey[] newArray(int size) {
      return new MyMusicKey[size];
    }
  }
}
