/*
 * Parcelable chart section that holds a type, a timestamp, a count, a title, a list of ZingBase
 * items and a list of integer lists. writeToParcel and the creator must stay in step: scalars
 * first, then each list as a count followed by its elements.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChartBox implements Parcelable {

	public static final Parcelable.Creator<ChartBox> CREATOR = new Creator<ChartBox>() {

		@Override
		public ChartBox createFromParcel(Parcel source) {
			ChartBox box = new ChartBox(0);
			box.type = source.readInt();
			box.timestamp = source.readLong();
			box.count = source.readInt();
			box.title = source.readString();
			int size = source.readInt();
			// A count of zero leaves items null, so both an empty list and a null list come back
			// as null.
			if (size > 0) {
				box.items = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					box.items.add((ZingBase) source
							.readParcelable(ZingBase.class.getClassLoader()));
				}
			}
			size = source.readInt();
			if (size > 0) {
				box.lists = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					// Each inner list was written with writeList, and readArrayList rebuilds it as
					// an untyped list that is cast to ArrayList<Integer> without checking its
					// elements.
					box.lists.add((ArrayList<Integer>) source
							.readArrayList(ArrayList.class.getClassLoader()));
				}
			}
			return box;
		}

		@Override
		public ChartBox[] newArray(int size) {
			return new ChartBox[size];
		}
	};

	public int type;
	public long timestamp;
	public int count;
	public String title;
	public ArrayList<ZingBase> items;
	public ArrayList<ArrayList<Integer>> lists;

	public ChartBox() {
	}

	public ChartBox(int i) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeLong(timestamp);
		dest.writeInt(count);
		dest.writeString(title);
		// A null list is written as a count of 0. For two items this writes 2, then two
		// parcelables.
		int size = items == null ? 0 : items.size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeParcelable(items.get(i), flags);
		}
		size = lists == null ? 0 : lists.size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeList(lists.get(i));
		}
	}

}
