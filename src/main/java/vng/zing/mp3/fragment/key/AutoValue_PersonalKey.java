/*
 * Parcels the key's single justLogin flag as an int, 1 for true and 0 for false, and CREATOR turns
 * that int back into a boolean.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_PersonalKey extends $AutoValue_PersonalKey {
    public static final Parcelable.Creator<AutoValue_PersonalKey> CREATOR =
            new Parcelable.Creator<AutoValue_PersonalKey>() {

                @Override
                public AutoValue_PersonalKey createFromParcel(Parcel in) {
                    // Only the value 1 restores true; any other int read here, including 0, gives
                    // false.
                    return new AutoValue_PersonalKey(
                        in.readInt() == 1);
                }

                @Override
                public AutoValue_PersonalKey[] newArray(int size) {
                    return new AutoValue_PersonalKey[size];
                }
            };

    AutoValue_PersonalKey(
        boolean justLogin) {
        super(justLogin);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(justLogin ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that no file descriptors are written into the Parcel.
        return 0;
    }

}
