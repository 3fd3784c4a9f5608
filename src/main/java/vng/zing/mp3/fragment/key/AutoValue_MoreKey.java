/*
 * Lets the key with no values pass through a Parcel by writing nothing and having CREATOR
 * construct a new instance on the way back.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_MoreKey extends $AutoValue_MoreKey {
    public static final Parcelable.Creator<AutoValue_MoreKey> CREATOR =
            new Parcelable.Creator<AutoValue_MoreKey>() {

                @Override
                public AutoValue_MoreKey createFromParcel(Parcel in) {
                    // Reads nothing, in step with the empty writeToParcel; the two methods must
                    // stay matched if a value is ever added.
                    return new AutoValue_MoreKey();
                }

                @Override
                public AutoValue_MoreKey[] newArray(int size) {
                    return new AutoValue_MoreKey[size];
                }
            };

    AutoValue_MoreKey(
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
