/*
 * Parcelable album model that adds a track count and a cover flag to the fields BaseObj writes.
 * The creator lets BaseObj's parcel constructor read its part first, then reads the two extra
 * values in the order writeToParcel writes them.
 */
package com.quadeno.mp3.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Album extends BaseObj {

	public static final Parcelable.Creator<Album> CREATOR = new Creator<Album>() {
		
		@Override
		public Album createFromParcel(Parcel source) {
			Album album = new Album(source);
			album.hasCover = true;
			album.trackCount = source.readInt();
			album.hasCover = source.readInt() == 1;
			return album;
		}
		
		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
	
	static {
		Uri.parse("content://media/external/audio/albumart");
	}
	
	public int trackCount;
	public boolean hasCover = true;

	public Album() {
		super();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(trackCount);
		// The flag travels as an int, and it reads back as true only for exactly 1.
		dest.writeInt((hasCover ? 1 : 0));
	}

	public Album(Parcel in) {
		super(in);
	}
}
