package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSubGenre;

/**
 * Flattens the key's six values into a Parcel in a fixed order and rebuilds them in CREATOR, where
 * Java's left-to-right argument evaluation makes the reads follow that same order. The object
 * values are nested as Parcelables, the keyword is preceded by a null flag, and the boolean
 * travels as an int.
 */
final class AutoValue_MoreVideoKey extends $AutoValue_MoreVideoKey {
    public static final Parcelable.Creator<AutoValue_MoreVideoKey> CREATOR =
            new Parcelable.Creator<AutoValue_MoreVideoKey>() {

                @Override
                public AutoValue_MoreVideoKey createFromParcel(Parcel in) {
                    // Reads type, keyword flag and keyword, the three nested objects, then the
                    // boolean; a flag other than 0 yields a null keyword with no string consumed.
                    return new AutoValue_MoreVideoKey(
                        in.readInt(), 
                        in.readInt() == 0 ? in.readString() : null, 
                        in.<Home>readParcelable(Home.class.getClassLoader()), 
                        in.<ZingArtist>readParcelable(ZingArtist.class.getClassLoader()), 
                        in.<ZingSubGenre>readParcelable(ZingSubGenre.class.getClassLoader()), 
                        in.readInt() == 1);
                }

                @Override
                public AutoValue_MoreVideoKey[] newArray(int size) {
                    return new AutoValue_MoreVideoKey[size];
                }
            };

    AutoValue_MoreVideoKey(
        int type, 
        String keyword, 
        Home homeItem, 
        ZingArtist artist, 
        ZingSubGenre zingSubGenre, 
        boolean homeNavigator) {
        super(type, keyword, homeItem, artist, zingSubGenre, homeNavigator);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // 1 marks a null keyword, 0 is followed by the keyword itself
        if (keyword == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // With the keyword "rock" the stream holds 0 then "rock", so the reader sees 0 and
            // reads that string.
            dest.writeString(keyword);
        }
        dest.writeParcelable(homeItem, flags);
        dest.writeParcelable(artist, flags);
        dest.writeParcelable(zingSubGenre, flags);
        // Written last and read last; only 1 reads back as true, so true is sent as 1 and false as
        // 0.
        dest.writeInt(homeNavigator ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
