/*
 * Carries one int mode, parcelled as a single int, and builds its fragment through
 * LoginFragment.Factory.newInstance.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Parcel;

import unnamed.BaseFragment;
import unnamed.LoginFragment;
import kotlin.jvm.internal.Intrinsics;

public final class LoginKey extends BaseKey {
  public static final Creator<LoginKey> CREATOR = new LoginKeyCreator();
  public final int mode;

  public LoginKey(int mode) {
    super();
    this.mode = mode;
  }

  @Override
  public final BaseFragment createFragment() {
    // The mode goes in as the second argument; this key always passes 0 as the first.
    return LoginFragment.Factory.newInstance(0, this.mode);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(this.mode);
  }

  public static final class LoginKeyCreator implements Creator {
    @Override
    public LoginKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Restores the mode from the one int that writeToParcel wrote; any int is accepted, with no
      // range check.
      return new LoginKey(parcel.readInt());
    }

    @Override
    public LoginKey[] newArray(int size) {
      return new LoginKey[size];
    }
  }
}
