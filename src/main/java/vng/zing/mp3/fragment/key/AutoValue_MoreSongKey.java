/*
 * Saves and restores a key holding an int type, a nullable keyword, a Home, a ZingArtist and a
 * boolean through an Android Parcel. writeToParcel writes them in that order and CREATOR reads
 * them back in the same order, so both sides must change together.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;

final class AutoValue_MoreSongKey extends $AutoValue_MoreSongKey {
    public static final Parcelable.Creator<AutoValue_MoreSongKey> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            AutoValue_MoreSongKey key;
            // Left-to-right argument evaluation keeps the reads in write order. With a keyword the
            // stream is type, 0, string; without one it is type, 1, with no string.
            key = new AutoValue_MoreSongKey(parcel.readInt(), parcel.readInt() == 0 ? parcel.readString() : null,
                    (Home) parcel.readParcelable(Home.class.getClassLoader()),
                    (ZingArtist) parcel.readParcelable(ZingArtist.class.getClassLoader()), parcel.readInt() == 1);
            return key;
        }

        @Override
        public final Object[] newArray(int size) {
            return new AutoValue_MoreSongKey[size];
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
        parcel.writeParcelable(artist, flags);
        // Stored as 1 or 0, and only 1 reads back as true.
        parcel.writeInt(isHomeNavigator ? 1 : 0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public AutoValue_MoreSongKey(int type, String keyword, Home home, ZingArtist artist, boolean isHomeNavigator) {
        super(type, keyword, home, artist, isHomeNavigator);
    }
}
