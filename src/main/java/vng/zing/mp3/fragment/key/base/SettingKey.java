package vng.zing.mp3.fragment.key.base;

import android.os.Parcel;

import unnamed.BaseFragment;
import unnamed.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SettingKey extends BaseKey {
  public static final Creator<SettingKey> CREATOR = new SettingKeyCreator();

  @Override
  public final BaseFragment createFragment() {
    return new SettingsFragment();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The key has no state. createFromParcel reads and discards this int, so both sides must
    // change together.
    out.writeInt(1);
  }

  public static final class SettingKeyCreator implements Creator {
    @Override
    public SettingKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // Consumes the placeholder int so reads stay aligned with writeToParcel.
      parcel.readInt();
      return new SettingKey();
    }

    @Override
    public SettingKey[] newArray(int size) {
      return new SettingKey[size];
    }
  }
}
