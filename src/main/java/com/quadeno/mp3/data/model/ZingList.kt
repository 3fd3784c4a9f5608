/*
 * Keeps a page of items together with a total, a last index and a more-available flag, mapped to
 * the same JSON keys for Gson and able to travel through a Parcel. addItem and addItems keep total
 * at least as large as the list, but setTotal and setItems do not. The parcel holds total,
 * lastIndex, the isMore byte and the size, then, only when there are items, the first element's
 * class and the list itself.
 */
package com.quadeno.mp3.data.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.Collectable
import com.google.gson.annotations.SerializedName as JsonName
import unnamed.MediaUtils

open class ZingList<T : Parcelable> : Parcelable, Collectable<ArrayList<T>> {

    @JsonName("items")
    private var items: ArrayList<T> = ArrayList()

    @JsonName("total")
    private var total = 0

    @JsonName("lastIndex")
    private var lastIndex = 0

    @JsonName("isMore")
    private var isMore = false

    /**
     * Used by the parcel constructor and by subclasses that are built empty.
     */
    internal constructor() {}

    constructor(inParcel: Parcel) : this() {
        total = inParcel.readInt()
        lastIndex = inParcel.readInt()
        isMore = inParcel.readByte().toInt() != 0
        val size = inParcel.readInt()
        // A size of 0 means the writer wrote no class or list, so nothing more is read.
        if (size == 0) {
            items = ArrayList()
        } else {
            // The class written by writeToParcel supplies the class loader used to read the
            // elements.
            val clazz = inParcel.readSerializable() as Class<*>
            items = ArrayList(size)
            inParcel.readList(items, clazz.classLoader)
        }
    }

    override fun getData(): ArrayList<T> = items

    open fun hasMore(): Boolean = isMore()

    fun addItem(item: T) {
        items.add(item)
        // Total only goes up: with total 10 and 12 items it becomes 12, and with total 50 and 12
        // items it stays 50.
        if (total < items.size) total = items.size
    }

    fun addItems(list: ArrayList<T>) {
        items.addAll(list)
        if (total < items.size) total = items.size
    }

    fun isMore(): Boolean = isMore

    fun getLastIndex(): Int = lastIndex

    fun getItemList(): ArrayList<T> {
        return items
    }

    fun getTotal(): Int = total

    fun setMore(more: Boolean) {
        isMore = more
    }

    fun setLastIndex(lastIndex: Int) {
        this.lastIndex = lastIndex
    }

    fun setItems(items: ArrayList<T>) {
        this.items = items
    }

    fun setTotal(total: Int) {
        this.total = total
    }

    fun size(): Int = items.size

    override fun describeContents(): Int = 0

    override fun writeToParcel(outParcel: Parcel, i: Int) {
        outParcel.writeInt(total)
        outParcel.writeInt(lastIndex)
        outParcel.writeByte((if (isMore) 1 else 0).toByte())
        // The else branch reads items[0], so it is reached only for a non-empty list.
        if (MediaUtils.isEmptyCollection(items))
            outParcel.writeInt(0)
        else {
            outParcel.writeInt(items.size)
            // The element class is written first so the reader can pick its class loader.
            outParcel.writeSerializable(items[0]::class.java)
            outParcel.writeList(items)
        }
    }

    class ZingListCreator : Parcelable.Creator<ZingList<*>> {
        /**
         * Every list read through this creator is built as ZingList of ZingBase, whatever element
         * class was written.
         */
        override fun createFromParcel(parcel: Parcel): ZingList<*> {
            return ZingList<ZingBase>(parcel)
        }

        override fun newArray(i: Int): Array<ZingList<*>?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        /**
         * Exposed as a static field so that the Parcelable machinery can find it.
         */
        @JvmField
        val CREATOR: ZingListCreator = ZingListCreator()
    }
}
