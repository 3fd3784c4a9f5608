/*
 * Key with no state that opens a new UserInfoFragment; its parcel body is one marker int 1.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Parcel;

import unnamed.BaseFragment;
import unnamed.UserInfoFragment;
import kotlin.jvm.internal.Intrinsics;

public final class UserInfoKey extends BaseKey {
  public static final Creator<UserInfoKey> CREATOR = new UserInfoKeyCreator();

  @Override
  public final BaseFragment createFragment() {
    return new UserInfoFragment();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(1);
  }

  public static final class UserInfoKeyCreator implements Creator {
    @Override
    public UserInfoKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Consumes that int so reads stay aligned with writeToParcel; the value is ignored and a new
      // key is returned.
      parcel.readInt();
      return new UserInfoKey();
    }

    @Override
    public UserInfoKey[] newArray(int size) {
      return new UserInfoKey[size];
    }
  }
}
