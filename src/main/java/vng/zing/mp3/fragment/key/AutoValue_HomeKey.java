/*
 * Lets the key, which holds no values, cross a Parcel: writeToParcel adds nothing and CREATOR
 * returns a newly built instance.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_HomeKey extends $AutoValue_HomeKey {
    public static final Parcelable.Creator<AutoValue_HomeKey> CREATOR =
            new Parcelable.Creator<AutoValue_HomeKey>() {

                @Override
                public AutoValue_HomeKey createFromParcel(Parcel in) {
                    // Nothing is read because nothing is written; any value added to the key needs
                    // matching write and read steps in the same order.
                    return new AutoValue_HomeKey();
                }

                @Override
                public AutoValue_HomeKey[] newArray(int size) {
                    return new AutoValue_HomeKey[size];
                }
            };

    AutoValue_HomeKey(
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
