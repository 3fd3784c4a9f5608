/*
 * Flattens a chart-home detail key into an Android Parcel and rebuilds it. writeToParcel stores
 * the one ChartHome value, and CREATOR reads it back and passes it through the constructor to the
 * superclass.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.ChartHome;

final class AutoValue_ChartHomeDetailKey extends $AutoValue_ChartHomeDetailKey {
    public static final Parcelable.Creator<AutoValue_ChartHomeDetailKey> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // The read must mirror writeToParcel, and ChartHome's class loader lets the parcel
            // resolve that nested Parcelable type.
            return new AutoValue_ChartHomeDetailKey((ChartHome) parcel.readParcelable(ChartHome.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new AutoValue_ChartHomeDetailKey[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(chartHome, flags);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public AutoValue_ChartHomeDetailKey(ChartHome home) {
        super(home);
    }
}
