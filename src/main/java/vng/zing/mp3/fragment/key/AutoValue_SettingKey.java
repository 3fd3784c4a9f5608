package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets the key, which has no values, cross a Parcel: nothing is written, and CREATOR restores it
 * by calling the constructor with no arguments.
 */
final class AutoValue_SettingKey extends $AutoValue_SettingKey {
    public static final Parcelable.Creator<AutoValue_SettingKey> CREATOR =
            new Parcelable.Creator<AutoValue_SettingKey>() {

                @Override
                public AutoValue_SettingKey createFromParcel(Parcel in) {
                    // Nothing is read because writeToParcel writes nothing; any value later added
                    // to the key needs matching write and read steps.
                    return new AutoValue_SettingKey();
                }

                @Override
                public AutoValue_SettingKey[] newArray(int size) {
                    return new AutoValue_SettingKey[size];
                }
            };

    AutoValue_SettingKey(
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
