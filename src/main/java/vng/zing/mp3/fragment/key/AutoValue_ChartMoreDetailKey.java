/*
 * Saves and restores a chart-more detail key through an Android Parcel. writeToParcel writes the
 * single Home.ChartWeek value, and CREATOR reads it back and passes it through the constructor to
 * the superclass.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.Home;

final class AutoValue_ChartMoreDetailKey extends $AutoValue_ChartMoreDetailKey {
    public static final Parcelable.Creator<AutoValue_ChartMoreDetailKey> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // The read must mirror writeToParcel exactly, and the ChartWeek class loader lets the
            // parcel find that nested type.
            return new AutoValue_ChartMoreDetailKey((Home.ChartWeek) parcel.readParcelable(Home.ChartWeek.class
                    .getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new AutoValue_ChartMoreDetailKey[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(chartMore, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public AutoValue_ChartMoreDetailKey(Home.ChartWeek week) {
        super(week);
    }
}
