/*
 * Parcelable that holds one stream url, written and read as a single string, which may be null.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveStream implements Parcelable {

	public static final Parcelable.Creator<LiveStream> CREATOR = new Creator<LiveStream>() {
		@Override
		public LiveStream createFromParcel(final Parcel source) {
			// The int constructor builds an empty instance, and the creator then fills in the url.
			final LiveStream stream = new LiveStream(0);
			stream.url = source.readString();
			return stream;
		}

		@Override
		public LiveStream[] newArray(final int size) {
			return new LiveStream[size];
		}
	};
	public String url;

	public LiveStream() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(url);
	}

	public LiveStream(int i) {
	}
}
