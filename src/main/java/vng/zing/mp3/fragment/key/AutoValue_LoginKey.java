/*
 * Makes the field-less key parcelable: writeToParcel writes no data, and CREATOR rebuilds it by
 * calling the constructor with no arguments.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_LoginKey extends $AutoValue_LoginKey {
    public static final Parcelable.Creator<AutoValue_LoginKey> CREATOR =
            new Parcelable.Creator<AutoValue_LoginKey>() {

                @Override
                public AutoValue_LoginKey createFromParcel(Parcel in) {
                    // Consumes no bytes from the Parcel, mirroring the empty writeToParcel, so
                    // surrounding data stays aligned.
                    return new AutoValue_LoginKey();
                }

                @Override
                public AutoValue_LoginKey[] newArray(int size) {
                    return new AutoValue_LoginKey[size];
                }
            };

    AutoValue_LoginKey(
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
