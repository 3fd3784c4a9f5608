/*
 * Parcelable chart holding metadata, an optional album and a lazily created list of items.
 * writeToParcel and the Parcel constructor must keep the same field order for a round trip to
 * work.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class Chart implements Parcelable {

	public String mId;
	public String title;
	public String description;
	public int rank;
	public int sortOrder;
	public int index;
	public int mType;
	public long updatedAt;
	public int totalCount;
	public ArrayList<ZingBase> items;
	public ZingAlbum album;

	// The list is created on the first add, so items stays null until something is added.
	public final void addItem(ZingBase song) {
		if (items == null)
			items = new ArrayList<>();
		items.add(song);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mId);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeInt(this.rank);
		dest.writeInt(this.sortOrder);
		dest.writeInt(this.index);
		dest.writeInt(this.mType);
		dest.writeLong(this.updatedAt);
		dest.writeInt(this.totalCount);
		dest.writeParcelable(this.album, flags);
		// Items are written as a count followed by each element, and a null list writes a count of
		// 0. For example, three items write 3 and then three parcelables.
		int size = items == null ? 0 : items.size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeParcelable(items.get(i), flags);
		}
	}

	public Chart() {
	}

	protected Chart(Parcel in) {
		this.mId = in.readString();
		this.title = in.readString();
		this.description = in.readString();
		this.rank = in.readInt();
		this.sortOrder = in.readInt();
		this.index = in.readInt();
		this.mType = in.readInt();
		this.updatedAt = in.readLong();
		this.totalCount = in.readInt();
		this.album = in.readParcelable(ZingAlbum.class.getClassLoader());
		int size = in.readInt();
		// With a count of 0, items is left null, so an empty list that is written out comes back
		// as null.
		if (size > 0) {
			this.items = new ArrayList<>();
			while (size > 0) {
				this.items.add(in.<ZingBase>readParcelable(ZingBase.class.getClassLoader()));
				--size;
			}
		}
	}

	public static final Parcelable.Creator<Chart> CREATOR = new Parcelable.Creator<Chart>() {
		@Override
		public Chart createFromParcel(Parcel source) {
			return new Chart(source);
		}

		@Override
		public Chart[] newArray(int size) {
			return new Chart[size];
		}
	};
}
