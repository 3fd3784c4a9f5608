/*
 * Adds per-quality stream entries and technical video details to ZingVideo. The parcel layout is
 * ZingVideo's block followed by width, height, codecName, the encrypted byte and the videoUrls
 * map. The CREATOR reads those extra values itself, after the Parcel constructor has read
 * ZingVideo's part.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;

import com.quadeno.zingtv.data.model.VideoQuality;

import java.util.HashMap;

public class ZingVideoInfo extends ZingVideo {
    public String infoCopyright;
    public boolean isFavorite;
    public int likeCount;
    public String subtitleUrl;
    public int viewCount;
    public static final Creator<ZingVideoInfo> CREATOR = new Creator() {
        public Object[] newArray(int size) {
            return new ZingVideoInfo[size];
        }

        public Object createFromParcel(Parcel source) {
            ZingVideoInfo videoInfo = new ZingVideoInfo(source);
            videoInfo.videoUrls = new HashMap<>();
            videoInfo.width = source.readInt();
            videoInfo.height = source.readInt();
            videoInfo.codecName = source.readString();
            videoInfo.isEncrypted = source.readByte() != (byte) 0;
            // The map is read with Vid's class loader so its values can be rebuilt, and it
            // replaces the empty map assigned just above.
            videoInfo.videoUrls = source.readHashMap(Vid.class.getClassLoader());
            return videoInfo;
        }
    };
    public String codecName;
    public int width;
    public boolean isEncrypted;
    public int height;
    public HashMap<VideoQuality, Vid> videoUrls;

    public ZingVideoInfo() {
        this.videoUrls = new HashMap<>();
        System.currentTimeMillis();
    }

    public final void putVid(Vid vid) {
        // Keyed by the Vid's own quality, so a second Vid with the same quality replaces the
        // first.
        videoUrls.put(vid.quality, vid);
    }

    public ZingVideoInfo(Parcel in) {
        super(in);
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.codecName);
        dest.writeByte((byte) (this.isEncrypted ? 1 : 0));
        dest.writeMap(this.videoUrls);
    }
}
