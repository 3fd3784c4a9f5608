/*
 * Extends the base key with a category, artist and sort order for song lists. The base fields are
 * written first and these three after them; the Parcel constructor restores only the base part,
 * and SongsDataKeyCreator reads the trailing three in the same order, so unparcelling must go
 * through the creator.
 */
package vng.zing.mp3.fragment.key.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.quadeno.mp3.data.model.ZingArtist

class SongsDataKey : DataKey {
    var category: String? = null
    var artist: ZingArtist? = null
    var sortOrder: String? = null

    constructor()
    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        with (dest) {
            writeString(category)
            writeParcelable(artist, flags)
            writeString(sortOrder)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SongsDataKeyCreator()
    }

    class SongsDataKeyCreator : Parcelable.Creator<SongsDataKey> {
        @SuppressLint("ParcelClassLoader")
        override fun createFromParcel(source: Parcel): SongsDataKey {
            // The constructor consumes the four base fields, so the reads below start exactly
            // where writeToParcel placed category.
            return SongsDataKey(source).apply {
                category = source.readString()
                artist = source.readParcelable(ZingArtist::javaClass.javaClass.classLoader)
                sortOrder = source.readString()
            }
        }

        override fun newArray(size: Int): Array<SongsDataKey?> {
            return arrayOfNulls(size)
        }
    }
}
