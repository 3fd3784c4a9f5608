/*
 * ZingBase subclass for a chart entry that carries key, url, description, time, code, a list of
 * ZingBase items and a position. Its parcel form is the superclass fields followed by those values
 * in a fixed order. The creator reads them back after the parcel constructor has read the
 * superclass part.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChartHome extends ZingBase {
    public String chartId;
    public String path;
    public int total;
    public String shortTitle;
	public static final Parcelable.Creator<ChartHome> CREATOR = new Creator<ChartHome>() {

		@Override
		public ChartHome createFromParcel(Parcel source) {
			ChartHome h = new ChartHome(source);
			h.key = source.readString();
			h.url = source.readString();
			h.description = source.readString();
			h.time = source.readLong();
			h.code = source.readString();
			int size = source.readInt();
			// Items stay null when the count is zero, unlike the no-arg constructor, which starts
			// with an empty list.
			if (size > 0) {
				h.items = new ArrayList<>();
				for (int i = 0; i < size; i++) {
					h.items.add((ZingBase) source
							.readParcelable(ZingBase.class.getClassLoader()));
				}
			}
			h.position = source.readInt();
			return h;
		}

		@Override
		public ChartHome[] newArray(int size) {
			return new ChartHome[size];
		}
	};

	public String key;
	public String url;
	public String description;
	public long time;
	public String code;
	public ArrayList<ZingBase> items;

	public int position;

	public int extra;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(key);
		dest.writeString(url);
		dest.writeString(description);
		dest.writeLong(time);
		dest.writeString(code);
		// Items are written as a count followed by one parcelable each, with a null list counted
		// as zero.
		int size = items == null ? 0 : items.size();
		dest.writeInt(size);
		for (int i = 0; i < size; i++) {
			dest.writeParcelable(items.get(i), flags);
		}
		dest.writeInt(position);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ChartHome(Parcel in) {
		super(in);
	}

	public ChartHome() {
		super();
		items = new ArrayList<>();
	}

	public int getItemCount() {
		// Returns 0 for a null list, which is what an unparcelled instance with no items holds.
		return items == null ? 0 : items.size();
	}

	public ZingBase getItem(int index) {
		// index must be in range, because ArrayList.get throws otherwise.
		return items.get(index);
	}
}
