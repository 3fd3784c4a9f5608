/*
 * Key with no state that opens a new ZingChartFragment; it writes a single marker int 1 to the
 * parcel and reads it back only to keep the parcel in step.
 */
package vng.zing.mp3.fragment.key.base;

import android.os.Parcel;

import unnamed.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.fragment.ZingChartFragment;


public final class ZingChartKey extends BaseKey {
  public static final Creator<ZingChartKey> CREATOR = new ZingChartKeyCreator();

  @Override
  public final BaseFragment createFragment() {
    return new ZingChartFragment();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Something must be written for the creator's readInt to consume; the value 1 itself is never
    // checked.
    out.writeInt(1);
  }

  public static final class ZingChartKeyCreator implements Creator {
    @Override
    public ZingChartKey createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.readInt();
      return new ZingChartKey();
    }

    @Override
    public ZingChartKey[] newArray(int size) {
      return new ZingChartKey[size];
    }
  }
}
