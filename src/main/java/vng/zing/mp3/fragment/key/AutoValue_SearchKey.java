package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sends the key's one autoOpenSearch flag through a Parcel as an int, and CREATOR rebuilds the key
 * by comparing that int with 1.
 */
final class AutoValue_SearchKey extends $AutoValue_SearchKey {
    public static final Parcelable.Creator<AutoValue_SearchKey> CREATOR =
            new Parcelable.Creator<AutoValue_SearchKey>() {

                @Override
                public AutoValue_SearchKey createFromParcel(Parcel in) {
                    // Reading 1 gives true and any other value gives false, so a key written with
                    // false comes back as false from its 0.
                    return new AutoValue_SearchKey(
                        in.readInt() == 1);
                }

                @Override
                public AutoValue_SearchKey[] newArray(int size) {
                    return new AutoValue_SearchKey[size];
                }
            };

    AutoValue_SearchKey(
        boolean autoOpenSearch) {
        super(autoOpenSearch);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(autoOpenSearch ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
