/*
 * Parcelable set of playback settings: a repeat mode, a MusicQuality and ten on/off options.
 * writeToParcel and the creator move the values in one fixed sequence, so a field added to one
 * must be added at the same place in the other.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Config implements Parcelable {

	/**
	 * Reads fields in the exact order writeToParcel writes them: repeatMode, quality, then ten flags
	 * of one byte each.
	 */
	public static final Creator<Config> CREATOR = new Creator<Config>() {
		@Override
		public Config createFromParcel(final Parcel source) {
			final Config config = new Config();
			config.repeatMode = source.readInt();
			// Rebuilds the quality from its stored int. A null quality was written as -1, and what
			// fromValue returns for that depends on MusicQuality.
			config.quality = MusicQuality.fromValue(source.readInt());
			// Any nonzero byte reads as true, and writeToParcel only ever writes 0 or 1.
			config.hqCoverArt = source.readByte() != 0;
			config.pauseOnUnplug = source.readByte() != 0;
			config.shuffle = source.readByte() != 0;
			config.playOnPlug = source.readByte() != 0;
			config.shakeSong = source.readByte() != 0;
			config.soundFading = source.readByte() != 0;
			config.pauseOnFocusChange = source.readByte() != 0;
			config.trackInfoOnLockScreen = source.readByte() != 0;
			config.stopOnTaskRemoved = source.readByte() != 0;
			config.unaccentedTrackInfo = source.readByte() != 0;
			return config;
		}

		@Override
		public Config[] newArray(final int size) {
			return new Config[size];
		}
	};
	public int repeatMode = 0;
	public MusicQuality quality;
	public boolean hqCoverArt;
	public boolean pauseOnUnplug;
	public boolean shuffle;
	public boolean playOnPlug;
	public boolean shakeSong;
	public boolean soundFading;
	public boolean pauseOnFocusChange;
	public boolean trackInfoOnLockScreen;
	public boolean stopOnTaskRemoved;
	public boolean unaccentedTrackInfo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(repeatMode);
		// A null quality is written as -1, so the int slot is always present and the flag bytes
		// that follow stay in place.
		dest.writeInt(quality == null ? -1 : quality.getValue());
		dest.writeByte((byte) (hqCoverArt ? 1 : 0));
		dest.writeByte((byte) (pauseOnUnplug ? 1 : 0));
		dest.writeByte((byte) (shuffle ? 1 : 0));
		dest.writeByte((byte) (playOnPlug ? 1 : 0));
		dest.writeByte((byte) (shakeSong ? 1 : 0));
		dest.writeByte((byte) (soundFading ? 1 : 0));
		dest.writeByte((byte) (pauseOnFocusChange ? 1 : 0));
		dest.writeByte((byte) (trackInfoOnLockScreen ? 1 : 0));
		dest.writeByte((byte) (stopOnTaskRemoved ? 1 : 0));
		dest.writeByte((byte) (unaccentedTrackInfo ? 1 : 0));
	}
}
