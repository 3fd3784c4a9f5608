/*
 * Holds one section of an artist overview: a numeric type, an optional title, a more-available
 * flag, optional load-more info and a list of items, and lets the section travel through a Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order: type, title, isMore
 * byte, loadMoreInfo, item count, then each item. getItems and getData cast the stored list to
 * ArrayList, so they rely on items holding an ArrayList.
 */
package com.quadeno.mp3.data.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.Collectable
import unnamed.Flaggable
import unnamed.MediaUtils

class ArtistOverviewSection : Parcelable, Flaggable, Collectable<ArrayList<ZingSong>> {

    @JvmField
    var type = -1
    @JvmField
    var title: String? = null
    @JvmField
    var isMore = false
    @JvmField
    var loadMoreInfo: LoadMoreInfo? = null
    /**
     * Starts as an empty ArrayList, and createFromParcel replaces it only when the read count is
     * above zero.
     */
    @JvmField
    var items: List<ZingBase> = ArrayList()

    /**
     * The cast is unchecked, so a wrong T is not caught here and surfaces only when an element is
     * used.
     */
    override fun <T : ZingBase> getItems(): ArrayList<T> {
        return items as ArrayList<T>
    }

    // Only sections of type 81 hold songs.
    override fun getData(): ArrayList<ZingSong>? {
        return if (type == 81) items as ArrayList<ZingSong> else null
    }

    fun hasMore(): Boolean {
        return isMore
    }

    /**
     * A null title is returned as an empty string.
     */
    override fun getTitle(): String {
        return title ?: ""
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        // Stored as one byte, and the reader treats only 1 as true.
        parcel.writeByte((if (isMore) 1 else 0).toByte())
        parcel.writeParcelable(loadMoreInfo, i)
        // The count written here tells the reader how many items follow, and each item is written
        // together with its class so it can be rebuilt.
        var count = MediaUtils.sizeOrZero(items)
        parcel.writeInt(count)
        for (ix in 0 until count) {
            parcel.writeParcelable(items[ix], i)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArtistOverviewSection> = object : Parcelable.Creator<ArtistOverviewSection> {
            override fun createFromParcel(parcel: Parcel): ArtistOverviewSection {
                val section: ArtistOverviewSection = ArtistOverviewSection()
                section.type = parcel.readInt()
                section.title = parcel.readString()
                section.isMore = parcel.readByte().toInt() == 1
                // Read with the LoadMoreInfo class loader, and it comes back null when null was
                // written.
                section.loadMoreInfo =
                    parcel.readParcelable(LoadMoreInfo::class.java.classLoader)
                // The count is decremented once per read, so a count of 3 reads exactly three
                // items, and a count of 0 or less keeps the default empty list.
                var size: Int = parcel.readInt()
                val items: ArrayList<ZingBase> = ArrayList<ZingBase>()
                if (size > 0) {
                    section.items = ArrayList()
                    while (size > 0) {
                        items.add(parcel.readParcelable<ZingBase>(ZingBase::class.java.classLoader)!!)
                        size--
                    }
                    section.items = items
                }
                return section
            }

            override fun newArray(i: Int): Array<ArtistOverviewSection?> {
                return arrayOfNulls(i)
            }
        }
    }
}
