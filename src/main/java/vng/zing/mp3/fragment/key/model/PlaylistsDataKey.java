/*
 * Parcelable key that adds a hub, a keyword and a list of albums to the DataKey fields.
 * writeToParcel writes them after the base data. The nested creator rebuilds an instance by
 * letting the DataKey parcel constructor read the base data first, then reading the three extra
 * fields in the same order they were written.
 */
package vng.zing.mp3.fragment.key.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.Hub;
import com.quadeno.mp3.data.model.ZingAlbum;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistsDataKey extends DataKey {

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);
        // The order is hub, keyword, then albums after the base data, and createFromParcel must
        // read them in the same order.
        parcel.writeParcelable(this.hub, flags);
        parcel.writeString(this.keyword);
        parcel.writeTypedList(this.albums);
    }

    public Hub hub;
    public String keyword;
    public PlaylistsDataKey() {
    }

    public PlaylistsDataKey(Parcel parcel) {
        super(parcel);
    }
    public ArrayList<ZingAlbum> albums;

    public static final PlaylistsDataKeyCreator CREATOR = new PlaylistsDataKeyCreator();

    public static final class PlaylistsDataKeyCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            PlaylistsDataKey dataKey = new PlaylistsDataKey(source);
            // Hub's class loader lets readParcelable instantiate the written hub, and a hub
            // written as null comes back as null.
            dataKey.hub = source.readParcelable(Hub.class.getClassLoader());
            dataKey.keyword = source.readString();
            // Pairs with writeTypedList on the write side, so each album is rebuilt through
            // ZingAlbum.CREATOR, and a list written as null is read back as null.
            dataKey.albums = source.createTypedArrayList(ZingAlbum.CREATOR);
            return dataKey;
        }

        @Override
        public final Object[] newArray(int size) {
            return new PlaylistsDataKey[size];
        }
    }
}
