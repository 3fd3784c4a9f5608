package com.quadeno.mp3.data.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.Flaggable

class SearchList : ZingList<ZingBase>, Flaggable {

    @JvmField
    var title: String? = null
    @JvmField
    var listType = 0

    /**
     * Only this constructor starts listType at -1. The parcel constructor leaves it at 0 until
     * CREATOR reads the real value.
     */
    constructor() {
        listType = -1
    }

    constructor(inParcel: Parcel) : super(inParcel) {}

    override fun <T : ZingBase> getItems(): ArrayList<T> {
        return getItemList() as ArrayList<T>
    }

    /**
     * Parent fields go first, then title and listType. createFromParcel reads them back in that
     * order.
     */
    override fun writeToParcel(outParcel: Parcel, i: Int) {
        super.writeToParcel(outParcel, i)
        outParcel.writeString(title)
        outParcel.writeInt(listType)
    }

    override fun getTitle(): String {
        return title ?: ""
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchList> = object : Parcelable.Creator<SearchList> {
            override fun createFromParcel(source: Parcel): SearchList {
                val out = SearchList(source)
                out.listType = -1
                out.title = source.readString()
                out.listType = source.readInt()
                return out
            }

            override fun newArray(i: Int): Array<SearchList?> {
                return arrayOfNulls(i)
            }
        }
    }
}
