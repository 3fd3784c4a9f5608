/*
 * Parcelable base that writes its eight private fields to a Parcel and restores them in the Parcel
 * constructor.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public abstract class BaseObj implements Parcelable {
	private long createdAt;
	private String key;
	private String title;
	private String artName;
	private String thumbnail;
	private String subtitle;
	private String link;
	private String description;

	public BaseObj() {

	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must match the read order in BaseObj(Parcel) exactly, because Parcel values
	 * carry no names; reordering one side corrupts every field after it.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(createdAt);
		parcel.writeString(key);
		parcel.writeString(title);
		parcel.writeString(artName);
		parcel.writeString(thumbnail);
		parcel.writeString(subtitle);
		parcel.writeString(link);
		parcel.writeString(description);
	}

	public BaseObj(Parcel parcel) {
		createdAt = parcel.readLong();
		key = parcel.readString();
		title = parcel.readString();
		artName = parcel.readString();
		thumbnail = parcel.readString();
		subtitle = parcel.readString();
		link = parcel.readString();
		description = parcel.readString();
	}
}
