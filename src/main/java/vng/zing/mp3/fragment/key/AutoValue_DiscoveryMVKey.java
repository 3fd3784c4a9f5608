/*
 * Makes the field-less key parcelable by writing nothing and having CREATOR simply construct a new
 * instance when the Parcel is read.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_DiscoveryMVKey extends $AutoValue_DiscoveryMVKey {
    public static final Parcelable.Creator<AutoValue_DiscoveryMVKey> CREATOR =
            new Parcelable.Creator<AutoValue_DiscoveryMVKey>() {

                @Override
                public AutoValue_DiscoveryMVKey createFromParcel(Parcel in) {
                    // Reads nothing from the Parcel, matching the empty writeToParcel below, so
                    // the read position stays where the next object expects it.
                    return new AutoValue_DiscoveryMVKey();
                }

                @Override
                public AutoValue_DiscoveryMVKey[] newArray(int size) {
                    return new AutoValue_DiscoveryMVKey[size];
                }
            };

    AutoValue_DiscoveryMVKey(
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
