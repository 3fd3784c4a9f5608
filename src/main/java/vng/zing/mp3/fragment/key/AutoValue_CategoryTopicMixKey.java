/*
 * Makes the key with a single int type parcelable, writing that int in writeToParcel and reading
 * it back in CREATOR to rebuild an instance with the same type.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_CategoryTopicMixKey extends $AutoValue_CategoryTopicMixKey {
    public static final Parcelable.Creator<AutoValue_CategoryTopicMixKey> CREATOR =
            new Parcelable.Creator<AutoValue_CategoryTopicMixKey>() {

                @Override
                public AutoValue_CategoryTopicMixKey createFromParcel(Parcel in) {
                    // Consumes the single int written at writeToParcel, so a type of 3 written
                    // there comes back as 3 here; any added field needs a matching write and read
                    // in the same order.
                    return new AutoValue_CategoryTopicMixKey(
                        in.readInt());
                }

                @Override
                public AutoValue_CategoryTopicMixKey[] newArray(int size) {
                    return new AutoValue_CategoryTopicMixKey[size];
                }
            };

    AutoValue_CategoryTopicMixKey(
        int type) {
        super(type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
