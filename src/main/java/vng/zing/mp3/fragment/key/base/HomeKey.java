/*
 * Key with no state that opens a new HomeFragment; it writes one int 1 as its parcel body, and the
 * creator reads that int and ignores it.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Parcel;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.fragment.HomeFragment;


public final class HomeKey extends BaseKey {
  public static final Creator<HomeKey> CREATOR = new HomeKeyCreator();

  @Override
  public final BaseFragment createFragment() {
    return new HomeFragment();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(1);
  }

  public static final class HomeKeyCreator implements Creator {
    @Override
    public HomeKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Consumes the marker int so the parcel position stays in step with what writeToParcel
      // wrote; its value is not checked.
      parcel.readInt();
      return new HomeKey();
    }

    @Override
    public HomeKey[] newArray(int size) {
      return new HomeKey[size];
    }
  }
}
