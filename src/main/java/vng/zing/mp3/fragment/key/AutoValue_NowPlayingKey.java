/*
 * Makes the field-less key parcelable: writeToParcel writes nothing, and CREATOR answers with a
 * freshly constructed instance.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_NowPlayingKey extends $AutoValue_NowPlayingKey {
    public static final Parcelable.Creator<AutoValue_NowPlayingKey> CREATOR =
            new Parcelable.Creator<AutoValue_NowPlayingKey>() {

                @Override
                public AutoValue_NowPlayingKey createFromParcel(Parcel in) {
                    // Reads no data from the Parcel, matching the empty writeToParcel, so the next
                    // object in the same Parcel starts where it expects.
                    return new AutoValue_NowPlayingKey();
                }

                @Override
                public AutoValue_NowPlayingKey[] newArray(int size) {
                    return new AutoValue_NowPlayingKey[size];
                }
            };

    AutoValue_NowPlayingKey(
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
