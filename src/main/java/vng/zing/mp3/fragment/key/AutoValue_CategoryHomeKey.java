/*
 * Lets the key holding one int type travel through a Parcel: writeToParcel stores that int and
 * CREATOR reads it back into a fresh instance with the same value.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_CategoryHomeKey extends $AutoValue_CategoryHomeKey {
    public static final Parcelable.Creator<AutoValue_CategoryHomeKey> CREATOR =
            new Parcelable.Creator<AutoValue_CategoryHomeKey>() {

                @Override
                public AutoValue_CategoryHomeKey createFromParcel(Parcel in) {
                    // Reads exactly the one int that writeToParcel writes, so the two sides must
                    // always change together or later values would be misread.
                    return new AutoValue_CategoryHomeKey(
                        in.readInt());
                }

                @Override
                public AutoValue_CategoryHomeKey[] newArray(int size) {
                    return new AutoValue_CategoryHomeKey[size];
                }
            };

    AutoValue_CategoryHomeKey(
        int type) {
        super(type);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that no file descriptors are written into the Parcel.
        return 0;
    }

}
