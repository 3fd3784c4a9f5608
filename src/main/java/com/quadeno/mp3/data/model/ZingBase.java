/*
 * Models a media item as an Android Parcelable that also serves as Artwork through its best
 * thumbnail. Parcelling writes ten fields in a fixed order, and the protected Parcel constructor
 * reads them back in that same order. Two fields are never parcelled: sourceInfo, and the type in
 * mType. Subclasses can use the byte-based boolean helpers to extend the parcel.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ZingBase implements Parcelable, unnamed.Artwork {

    public String id;
    public String title;
    public String thumbnail; //thumbnail nhỏ
    public String bigThumbnail; //thumbnail lon
    public String subtitle;
    public String link;
    public String sourceKey;
    public boolean restricted;
    public long createdTime;
    /**
     * Set through setType, which returns this so calls can be chained. Because it is not
     * parcelled, a copy rebuilt from a Parcel starts at 0.
     */
    protected int mType;

    /**
     * Has no accessor here and is only carried through writeToParcel and the Parcel constructor.
     */
    private String extraData;
    /** Where the item was opened from (screen, playlist); not parcelled. */
    public SourceInfo sourceInfo;

    public void setSource(SourceInfo source) {
        this.sourceInfo = source;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    /** The item's source, created empty when it has none yet. */
    public SourceInfo ensureSourceInfo() {
        // Created on first call, and every later call returns the same instance, so callers can
        // fill it in without a null check.
        if (sourceInfo == null) sourceInfo = new SourceInfo();
        return sourceInfo;
    }

    public final int getType() {
        return mType;
    }

    public ZingBase setType(int type) {
        this.mType = type;
        return this;
    }

    /**
     * A plain item returns an empty array rather than null, so callers can loop over it directly.
     */
    public String[] getArtistIds() {
        return new String[0];
    }

    public ZingBase() {

    }

    public String getId() {
        return id;
    }

    public final String getBestThumbnail() {
        // TextUtils.isEmpty treats null and zero-length as empty: a null bigThumbnail falls back
        // to thumbnail, while any non-empty bigThumbnail wins.
        return !TextUtils.isEmpty(bigThumbnail) ? bigThumbnail : thumbnail;
    }

    /** As an Artwork (the picture behind a focused row): the best thumbnail. */
    @Override
    public String getUrl() {
        return getBestThumbnail();
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumbnail);
        dest.writeString(this.bigThumbnail);
        dest.writeString(this.subtitle);
        dest.writeString(this.link);
        // Encoded as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.restricted ? (byte) 1 : (byte) 0);
        dest.writeString(sourceKey);
        dest.writeString(this.extraData);
        dest.writeLong(this.createdTime);
    }

    /**
     * Leaves sourceInfo null and mType at 0, since neither was written.
     */
    protected ZingBase(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.thumbnail = in.readString();
        this.bigThumbnail = in.readString();
        this.subtitle = in.readString();
        this.link = in.readString();
        this.restricted = in.readByte() != 0;
        this.sourceKey = in.readString();
        this.extraData = in.readString();
        this.createdTime = in.readLong();
    }

    /**
     * Always builds a plain ZingBase from the base fields.
     */
    public static final Parcelable.Creator<ZingBase> CREATOR = new Parcelable.Creator<ZingBase>() {
        @Override
        public ZingBase createFromParcel(Parcel source) {
            return new ZingBase(source);
        }

        @Override
        public ZingBase[] newArray(int size) {
            return new ZingBase[size];
        }
    };

    /**
     * Uses the same 1/0 byte encoding as restricted, so it pairs with readBoolean.
     */
    protected static void writeBoolean(Parcel dst, boolean value) {
        dst.writeByte(value ? (byte) 1 : (byte) 0);
    }

    protected static boolean readBoolean(Parcel src) {
        return src.readByte() != 0;
    }

    @Override
    public String toString() {
        return String.format("ZingBase[id=%s, title=%s]", id, title);
    }
}
