/*
 * Bundles four pieces of saved state into one Parcelable: a Parcelable c, a SparseArray of
 * Parcelables e, and two optional StateBundles j and k. writeToParcel writes c and e directly,
 * then writes each StateBundle behind a presence byte. CREATOR reads the same sequence back,
 * loading every value with this class's class loader.
 */
package com.zhuinden.simplestack;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.zhuinden.statebundle.StateBundle;

class ParcelledState
        implements Parcelable
{
    public Parcelable c;

    public SparseArray<Parcelable> e;

    public StateBundle j;

    public StateBundle k;

    public ParcelledState() {
    }

    @Override
    public int describeContents()
    {
       return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
       dest.writeParcelable(c, flags);
       dest.writeSparseArray((SparseArray) e);
       // A 1 or 0 byte comes before each StateBundle, so a null bundle writes nothing more; the
       // reader checks the byte before it tries to read the bundle.
       dest.writeByte((byte) (j != null ? 1 : 0));
       if (j != null)
       {
          dest.writeParcelable(j, 0);
       }
       dest.writeByte((byte) (k == null ? 0 : 1));
       if (k != null)
       {
          dest.writeParcelable(k, 0);
       }
    }

    /**
     * CREATOR builds instances through this constructor; the int argument has no effect.
     */
    public ParcelledState(int i) {
    }

    public static final Creator<ParcelledState> CREATOR = new Creator<ParcelledState>()
    {
        @Override
        public ParcelledState createFromParcel(Parcel in)
        {
            ParcelledState parcelledState = new ParcelledState(0);
            parcelledState.c = in.readParcelable(ParcelledState.class.getClassLoader());
            parcelledState.e = in.readSparseArray(ParcelledState.class.getClassLoader());
            boolean hasBackstack = in.readByte() > 0;
            if (hasBackstack)
            {
                parcelledState.j = in.readParcelable(ParcelledState.class.getClassLoader());
            }
            boolean hasGlobalBundle = in.readByte() > 0;
            if (hasGlobalBundle)
            {
                parcelledState.k = in.readParcelable(ParcelledState.class.getClassLoader());
            }
            return parcelledState;
        }

        @Override
        public ParcelledState[] newArray(int size)
        {
            return new ParcelledState[size];
        }
    };
}
