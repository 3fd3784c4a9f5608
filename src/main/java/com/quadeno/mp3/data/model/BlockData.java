/*
 * Parcelable holder for a list of ZingSong and a list of ZingArtist, written and read as two typed
 * lists in that order.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BlockData implements Parcelable {
	
	public static final Parcelable.Creator<BlockData> CREATOR = new Creator<BlockData>() {

		@Override
		public BlockData createFromParcel(Parcel source) {
			// The int constructor only builds an empty instance, which is then filled from the
			// parcel.
			BlockData b = new BlockData(0);
			b.songs = source.createTypedArrayList(ZingSong.CREATOR);
			b.artists = source.createTypedArrayList(ZingArtist.CREATOR);
			return b;
		}

		@Override
		public BlockData[] newArray(int size) {
			return new BlockData[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	public ArrayList<ZingSong> songs;
	public ArrayList<ZingArtist> artists;

	public BlockData() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedList records a null list in its own way, so createTypedArrayList on the
		// reading side gives back null rather than an empty list.
		dest.writeTypedList(songs);
		dest.writeTypedList(artists);
	}

	public BlockData(int i) {
	}
	
}
