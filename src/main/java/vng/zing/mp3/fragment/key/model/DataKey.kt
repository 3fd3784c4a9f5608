/*
 * Holds a screen key's source type, title, thumbnail and paging info and carries them across
 * Parcels. writeToParcel and the Parcel constructor use the same field order, and subclasses
 * append their own fields after these four, so both sides must change together.
 */
package vng.zing.mp3.fragment.key.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.quadeno.mp3.data.model.LoadMoreInfo

open class DataKey : Parcelable {
    /**
     * Stays -1 until a caller sets a source type.
     */
    @JvmField var sourceType: Int = -1
    @JvmField var title: String? = null
    @JvmField var thumbnail: String? = null
    @JvmField var loadMoreInfo: LoadMoreInfo? = null

    constructor()
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) {
        // Reads must follow writeToParcel's order exactly: an int, two strings, then the
        // parcelable.
        with (parcel) {
            sourceType = readInt()
            title = readString()
            thumbnail = readString()
            loadMoreInfo = readParcelable(LoadMoreInfo::javaClass.javaClass.classLoader)
        }
    }

    final override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with (dest) {
            writeInt(sourceType)
            writeString(title)
            writeString(thumbnail)
            writeParcelable(loadMoreInfo, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = DataKeyCreator()
    }

    class DataKeyCreator : Parcelable.Creator<DataKey> {
        override fun createFromParcel(parcel: Parcel): DataKey {
            return DataKey(parcel)
        }

        override fun newArray(size: Int): Array<DataKey?> {
            return arrayOfNulls(size)
        }
    }
}
