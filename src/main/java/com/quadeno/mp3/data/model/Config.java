package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Config implements Parcelable {

	/**
	 * Reads fields in the exact order writeToParcel writes them: bitrate, quality, then ten flags
	 * of one byte each.
	 */
	public static final Creator<Config> CREATOR = new Creator<Config>() {
		@Override
		public Config createFromParcel(final Parcel source) {
			final Config config = new Config();
			config.bitrate = source.readInt();
			config.quality = MusicQuality.fromValue(source.readInt());
			// Any nonzero byte reads as true; the writer only ever puts 1 or 0.
			config.showLyrics = source.readByte() != 0;
			config.autoNext = source.readByte() != 0;
			config.shuffle = source.readByte() != 0;
			config.repeat = source.readByte() != 0;
			config.crossfade = source.readByte() != 0;
			config.notifications = source.readByte() != 0;
			config.equalizer = source.readByte() != 0;
			config.sleepTimer = source.readByte() != 0;
			config.lockScreen = source.readByte() != 0;
			config.offlineMode = source.readByte() != 0;
			return config;
		}

		@Override
		public Config[] newArray(final int size) {
			return new Config[size];
		}
	};
	public int bitrate = 0;
	public MusicQuality quality;
	public boolean showLyrics;
	public boolean autoNext;
	public boolean shuffle;
	public boolean repeat;
	public boolean crossfade;
	public boolean notifications;
	public boolean equalizer;
	public boolean sleepTimer;
	public boolean lockScreen;
	public boolean offlineMode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(bitrate);
		// A null quality is written as -1.
		dest.writeInt(quality == null ? -1 : quality.getValue());
		dest.writeByte((byte) (showLyrics ? 1 : 0));
		dest.writeByte((byte) (autoNext ? 1 : 0));
		dest.writeByte((byte) (shuffle ? 1 : 0));
		dest.writeByte((byte) (repeat ? 1 : 0));
		dest.writeByte((byte) (crossfade ? 1 : 0));
		dest.writeByte((byte) (notifications ? 1 : 0));
		dest.writeByte((byte) (equalizer ? 1 : 0));
		dest.writeByte((byte) (sleepTimer ? 1 : 0));
		dest.writeByte((byte) (lockScreen ? 1 : 0));
		dest.writeByte((byte) (offlineMode ? 1 : 0));
	}
}
