/*
 * Models one video as a parcelable record, with ZingBase's fields followed by this class's. Only
 * the fields read in the Parcel constructor travel through a parcel; the rest, such as album,
 * artists and fileSize, keep their defaults on the receiving side. Reads and writes must keep the
 * same order, and ZingVideoInfo appends its own fields after this block.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;

@com.google.gson.annotations.JsonAdapter(com.quadeno.mp3.adapter.VideoTypeAdapter.class) // the old API client registered it
public class ZingVideo extends ZingBase {
    public String album;
    public String albumName;
    public int allowStream;
    public String artName;
    public String artist;
    public String artists;
    public long createdDate;
    public long fileSize;
    public String genreIds;
    public boolean hd;
    public boolean live;
    public String lyricLink;
    public long referenceCode;
    public String thumbnail3;
    public static final Creator<ZingVideo> CREATOR = new Creator() {
        public ZingVideo createFromParcel(Parcel source) {
            return new ZingVideo(source);
        }

        public ZingVideo[] newArray(int size) {
            return new ZingVideo[size];
        }
    };
    public String artistName;
    public String category;
    public String country;
    public String coverUrl;
    public long duration;
    public boolean isHd;
    public boolean isLive;
    public boolean isPremium;
    public String lyric;
    public String streamUrl;
    /**
     * Starts at 1 for new objects and is replaced by the parcel value when restored.
     */
    public int quality = 1;
    public String thumbnailUrl;
    public long uploadTime;
    public long views;

    public ZingVideo() {
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public final String toString() {
        return String.format("ZingVideo[id=%s, title=%s]", this.id, this.title);
    }

    /**
     * The read order mirrors writeToParcel: six strings, views, two flag bytes, country,
     * uploadTime, the premium byte, duration and quality.
     */
    public ZingVideo(Parcel in) {
        super(in);
        this.thumbnailUrl = in.readString();
        this.artistName = in.readString();
        this.streamUrl = in.readString();
        this.coverUrl = in.readString();
        this.lyric = in.readString();
        this.category = in.readString();
        this.views = in.readLong();
        // One byte per boolean, and a non-zero byte reads as true.
        this.isHd = in.readByte() != (byte) 0;
        this.isLive = in.readByte() != (byte) 0;
        this.country = in.readString();
        this.uploadTime = in.readLong();
        this.isPremium = in.readByte() != (byte) 0;
        this.duration = in.readLong();
        this.quality = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.artistName);
        dest.writeString(this.streamUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.lyric);
        dest.writeString(this.category);
        dest.writeLong(this.views);
        dest.writeByte((byte) (this.isHd ? 1 : 0));
        dest.writeByte((byte) (this.isLive ? 1 : 0));
        dest.writeString(this.country);
        dest.writeLong(this.uploadTime);
        dest.writeByte((byte) (this.isPremium ? 1 : 0));
        dest.writeLong(this.duration);
        dest.writeInt(this.quality);
    }
}
