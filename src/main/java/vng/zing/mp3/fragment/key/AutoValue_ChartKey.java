/*
 * Lets the key, which carries no values, pass through a Parcel: nothing is written, and CREATOR
 * restores it by building a new instance.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ChartKey extends $AutoValue_ChartKey {
    public static final Parcelable.Creator<AutoValue_ChartKey> CREATOR =
            new Parcelable.Creator<AutoValue_ChartKey>() {

                @Override
                public AutoValue_ChartKey createFromParcel(Parcel in) {
                    // No data is read here because writeToParcel writes none; both methods must
                    // stay in step if the key ever gains a value.
                    return new AutoValue_ChartKey();
                }

                @Override
                public AutoValue_ChartKey[] newArray(int size) {
                    return new AutoValue_ChartKey[size];
                }
            };

    AutoValue_ChartKey(
    ) {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
