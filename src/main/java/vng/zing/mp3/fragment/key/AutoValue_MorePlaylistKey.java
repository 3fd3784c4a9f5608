/*
 * Saves and restores a key of six values through an Android Parcel: an int type, a keyword that
 * may be null, a Home, a ZingArtist, a CateTopicMix and a boolean. writeToParcel writes them in
 * that order, and CREATOR reads them back in the same order into the constructor. Any change to
 * one side must be made to the other.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;

final class AutoValue_MorePlaylistKey extends $AutoValue_MorePlaylistKey {
    public static final Parcelable.Creator<AutoValue_MorePlaylistKey> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            AutoValue_MorePlaylistKey key;
            // Arguments evaluate left to right, so the reads follow the write order, and the
            // keyword string is read only when its flag is 0.
            key = new AutoValue_MorePlaylistKey(parcel.readInt(), parcel.readInt() == 0 ? parcel.readString() : null,
                    (Home) parcel.readParcelable(Home.class.getClassLoader()),
                    (ZingArtist) parcel.readParcelable(ZingArtist.class.getClassLoader()),
                    (CateTopicMix) parcel.readParcelable(CateTopicMix.class.getClassLoader()), parcel.readInt() == 1);
            return key;
        }

        @Override
        public final Object[] newArray(int size) {
            return new AutoValue_MorePlaylistKey[size];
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
        parcel.writeParcelable(cateTopicMix, flags);
        // The boolean goes out as 1 or 0 and is read back as true only for 1.
        parcel.writeInt(isHomeNavigator ? 1 : 0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public AutoValue_MorePlaylistKey(int type, String keyword, Home home, ZingArtist artist, CateTopicMix mix,
            boolean isHomeNavigator) {
        super(type, keyword, home, artist, mix, isHomeNavigator);
    }
}
