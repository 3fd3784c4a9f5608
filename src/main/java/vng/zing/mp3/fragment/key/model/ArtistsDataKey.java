package vng.zing.mp3.fragment.key.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable key carrying id and keyword on top of the DataKey fields.
 */
public final class ArtistsDataKey extends DataKey {

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, flags);
        // These follow the base data and must stay in step with createFromParcel, which reads
        // id and then keyword in this order.
        parcel.writeString(this.id);
        parcel.writeString(this.keyword);
    }

    public ArtistsDataKey() {
    }

    public String id;
    public ArtistsDataKey(Parcel parcel) {
        super(parcel);
    }

    public String keyword;
    public static final ArtistsDataKeyCreator CREATOR = new ArtistsDataKeyCreator();

    public static final class ArtistsDataKeyCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            ArtistsDataKey dataKey = new ArtistsDataKey(source);
            // The constructor reads the base fields first, so these reads line up with
            // writeToParcel.
            dataKey.id = source.readString();
            dataKey.keyword = source.readString();
            return dataKey;
        }

        @Override
        public final Object[] newArray(int size) {
            return new ArtistsDataKey[size];
        }
    }
}
