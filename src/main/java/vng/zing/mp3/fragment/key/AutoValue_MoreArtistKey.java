/*
 * Saves and restores a key holding an int type, a keyword that may be null, and a Home through an
 * Android Parcel. CREATOR must read the values in the order writeToParcel writes them.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.Home;

final class AutoValue_MoreArtistKey extends $AutoValue_MoreArtistKey {
    public static final Parcelable.Creator<AutoValue_MoreArtistKey> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Arguments run left to right: the type comes first, then the flag, and the string
            // only when the flag is 0. So a null keyword writes the type then 1, and no string is
            // read.
            return new AutoValue_MoreArtistKey(parcel.readInt(), parcel.readInt() == 0 ? parcel.readString() : null,
                    (Home) parcel.readParcelable(Home.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new AutoValue_MoreArtistKey[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        // 1 marks a null keyword, 0 a keyword that follows
        String keyword = this.keyword;
        if (keyword == null) {
            parcel.writeInt(1);
        } else {
            parcel.writeInt(0);
            parcel.writeString(keyword);
        }
        parcel.writeParcelable(home, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public AutoValue_MoreArtistKey(int type, String keyword, Home home) {
        super(type, keyword, home);
    }
}
