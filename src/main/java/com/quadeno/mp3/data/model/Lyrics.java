/*
 * Parcelable lyrics record with a title, author, source and LrcLyrics text. The text crosses the
 * parcel as one plain string and is rebuilt into an LrcLyrics on the reading side.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LrcLyrics;

public class Lyrics implements Parcelable {

	public static final Parcelable.Creator<Lyrics> CREATOR = new Creator<Lyrics>() {
		@Override
		public Lyrics createFromParcel(final Parcel source) {
			final Lyrics lyrics = new Lyrics(0);
			lyrics.title = source.readString();
			lyrics.author = source.readString();
			String text = source.readString();
			// A null string means no lyrics were written, so text stays null.
			if (text != null) {
				lyrics.text = new LrcLyrics(text, false);
			}
			lyrics.source = source.readString();
			return lyrics;
		}

		@Override
		public Lyrics[] newArray(final int size) {
			return new Lyrics[size];
		}
	};
	public String title;
	public String author;
	public LrcLyrics text;
	public String source;

	public Lyrics() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(title);
		dest.writeString(author);
		// plainText is preferred, and lyricText is used only when plainText is null. A null text
		// object writes null.
		dest.writeString(text == null ? null : text.plainText != null ? text.plainText : text.lyricText);
		dest.writeString(source);
	}

	public Lyrics(int i) {
	}
}
