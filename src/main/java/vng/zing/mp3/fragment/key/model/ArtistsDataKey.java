package vng.zing.mp3.fragment.key.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.la0;

/**
 * Parcelable key carrying title3 and subtitle on top of the DataKey fields.
 */
public final class ArtistsDataKey extends DataKey {

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        la0.f(parcel, "dest");
        super.writeToParcel(parcel, flags);
        // These follow the base data and must stay in step with createFromParcel, which reads
        // title3 and then subtitle in this order.
        parcel.writeString(this.title3);
        parcel.writeString(this.subtitle);
    }

    public ArtistsDataKey() {
    }

    public String title3;
    public ArtistsDataKey(Parcel parcel) {
        super(parcel);
    }

    public String subtitle;
    public static final ArtistsDataKeyCreator CREATOR = new ArtistsDataKeyCreator();

    public static final class ArtistsDataKeyCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel source) {
            la0.f(source, "source");
            ArtistsDataKey dataKey = new ArtistsDataKey(source);
            // The constructor reads the base fields first, so these reads line up with
            // writeToParcel.
            dataKey.title3 = source.readString();
            dataKey.subtitle = source.readString();
            return dataKey;
        }

        @Override
        public final Object[] newArray(int size) {
            return new ArtistsDataKey[size];
        }
    }
}
