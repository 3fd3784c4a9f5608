/*
 * Models one song that travels through an Android Parcel, with most of its data in public fields.
 * writeToParcel writes the runtime class name, then ZingBase's fields, then this class's fields,
 * then the artist list. The shared CREATOR reads that name to choose which subclass constructor
 * runs, and each constructor reads fields in the same order they were written. clone copies a song
 * through the same path. equals counts two songs as the same when their hash keys match, or else
 * when their id and source info match.
 */
package com.quadeno.mp3.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.MediaItem;

public class ZingSong extends ZingBase implements MediaItem {
    public String videoThumbnail;
    static {
        Uri.parse("content://media/external/audio/albumart");
    }

    // The concrete class name is written first, so the matching subclass is rebuilt.
    public static final Creator<ZingSong> CREATOR = new Creator() {
        public Object createFromParcel(Parcel source) {
            String typeName = source.readString();
            ZingSong song;
            // The ZingChartSong branch also reads one int as chartRank after the shared fields, so
            // for a chart song the stream must hold that int there.
            if (TextUtils.equals(typeName, ZingChartSong.class.getName())) {
                song = new ZingChartSong(source);
                ((ZingChartSong) song).chartRank = source.readInt();
            } else if (TextUtils.equals(typeName, ZingSongInfo.class.getName())) {
                song = new ZingSongInfo(source);
            } else if (TextUtils.equals(typeName, ZingRealTimeSong.class.getName())) {
                song = new ZingRealTimeSong(source);
            } else if (TextUtils.equals(typeName, RecentSong.class.getName())) {
                song = new RecentSong(source);
            } else {
                // Any other name, including this class's own, falls back to a plain ZingSong.
                song = new ZingSong(source);
            }
            return song;
        }

        public Object[] newArray(int size) {
            return new ZingSong[size];
        }
    };

    public String album;
    public String artist;
    public ArrayList<ZingArtist> artists;
    public int bitDepth;
    public long bitrateKbps;
    public String category;
    public String coverUrl;
    public String downloadUrl;
    public long duration;
    public String genre;
    public String hashKey;
    public boolean isDownloaded;
    public boolean isFavorite;
    public boolean isHq;
    public boolean isLossless;
    public boolean isOffline;
    public boolean isPremium;
    public String link;
    public String lyric;
    public String lyricId;
    public String rawArtists;
    public int rating;
    public String shareUrl;
    public String songKey;
    public String streamUrl;
    public String thumbnailUrl;
    public int quality;
    public boolean available;
    public boolean downloadable;
    public String albumId;
    public String albumTitle;
    public long fileSize;
    public long updatedAt;
    public int listenCount;
    public int rank;
    public int playType;
    public int position;
    public boolean isPlayable;
    public int sampleRate;
    /**
     * A bit set; isFlagged tests the bit with value 512.
     */
    public long flags;
    public long extraFlags;
    public long lastUpdate;
    public boolean isStreamable;
    public boolean isVisible;
    public String lyricsUrl;
    public long timestamp;

    public String lyricsPath;

    public String getLyricsPath() {
        return this.lyricsPath;
    }

    public void setLyricsPath(String lyricsPath) {
        this.lyricsPath = lyricsPath;
    }


    @Override
    public final int getPlayType() {
        // Returns 4 only when playType is 4. Every other stored value, including the default 1 set
        // by the no-argument constructor, comes back as -1.
        return this.playType != 4 ? -1 : 4;
    }

    /**
     * Writes this song into a fresh Parcel, rewinds to position 0 and skips the class-name string,
     * so the copy is a plain ZingSong even when this is a subclass, and any fields a subclass
     * wrote after ZingSong's are not read. The parcel is recycled before the copy is returned.
     */
    public final Object clone() throws CloneNotSupportedException {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        parcel.readString();
        Object copy = new ZingSong(parcel);
        parcel.recycle();
        return copy;
    }

    @Override
    public final String getId() {
        // An id that is null or "" falls back to songKey, so a song that only has a key still has
        // an identifier for equals and toString.
        if (!TextUtils.isEmpty(this.id)) {
            return this.id;
        }
        return this.songKey;
    }

    public final String getSongKey() {
        return this.songKey;
    }

    public final String toString() {
        return String.format("%s[id=%s, title=%s, artist=%s, hash=%s]", getClass().getSimpleName(), getId(), this.title, this.artist, Integer.toHexString(hashCode()));
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ZingSong)) {
            return false;
        }
        ZingSong zingSong = (ZingSong) o;
        // First rule: if both songs have a non-empty hashKey and the two are equal, the songs
        // match whatever their ids; for example, hashKey "abc" on both gives true even with
        // different ids.
        if (!TextUtils.isEmpty(this.hashKey)) {
            String hashKey = this.hashKey;
            if (!(TextUtils.isEmpty(hashKey) || TextUtils.isEmpty(zingSong.hashKey) || !hashKey.equals(zingSong.hashKey))) {
                return true;
            }
        }
        // Otherwise both must have the same non-null getId(), and their sourceInfo must be null on
        // both or equal. A null getId() on this side gives false.
        if (!(getId() != null && getId().equals(zingSong.getId()) && (this.sourceInfo == null && zingSong.sourceInfo == null || this.sourceInfo != null && this.sourceInfo.equals(zingSong.sourceInfo)))) {
            return false;
        }
        return true;
    }

    public boolean isLocal;

    public final boolean isPlayableOnline() {
        return this.isStreamable && !TextUtils.isEmpty(this.hashKey);
    }

    public final boolean isUnavailable() {
        return TextUtils.isEmpty(this.hashKey) || isPlayableOnline();
    }

    public final boolean isFlagged() {
        // For example, flags 0x200 or 0x201 give true and 0x100 gives false.
        return (this.flags & 512) != 0;
    }

    public final String getArtistNames() {
        // A null or "" value is returned unchanged.
        if (TextUtils.isEmpty(this.rawArtists)) {
            return this.rawArtists;
        }
        // rawArtists holds names joined by "~~~", so "A~~~B" becomes "A, B".
        if (this.rawArtists.contains("~~~")) {
            return this.rawArtists.replace("~~~", ", ");
        }
        return this.rawArtists;
    }

    @Override
    public final int getListenCount() {
        return this.listenCount;
    }

    public final long getFileSize() {
        return this.fileSize;
    }

    @Override
    public final void setSource(SourceInfo source) {
        // The same source is stored on every artist in the list, so the song and its artists point
        // to one SourceInfo; a null list is skipped.
        this.sourceInfo = source;
        if (this.artists != null) {
            Iterator it = this.artists.iterator();
            while (it.hasNext()) {
                ((ZingArtist) it.next()).sourceInfo = source;
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after ZingBase has read its own
     * part; CREATOR has already consumed the class-name string. A change on either side has to be
     * made on the other.
     */
    public ZingSong(Parcel in) {
        super(in);
        this.songKey = in.readString();
        this.artist = in.readString();
        this.album = in.readString();
        this.thumbnailUrl = in.readString();
        this.rawArtists = in.readString();
        this.lyricId = in.readString();
        this.link = in.readString();
        this.shareUrl = in.readString();
        this.downloadUrl = in.readString();
        this.streamUrl = in.readString();
        this.bitrateKbps = in.readLong();
        this.duration = in.readLong();
        this.hashKey = in.readString();
        this.coverUrl = in.readString();
        this.rank = in.readInt();
        this.lyric = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads as true.
        this.isFavorite = in.readByte() != (byte) 0;
        this.isDownloaded = in.readByte() != (byte) 0;
        this.isOffline = in.readByte() != (byte) 0;
        this.isHq = in.readByte() != (byte) 0;
        this.isLossless = in.readByte() != (byte) 0;
        this.isPremium = in.readByte() != (byte) 0;
        this.isPlayable = in.readByte() != (byte) 0;
        this.available = in.readByte() != (byte) 0;
        this.playType = in.readInt();
        this.position = in.readInt();
        this.quality = in.readInt();
        this.lastUpdate = in.readLong();
        this.isLocal = in.readByte() != (byte) 0;
        this.isStreamable = in.readByte() != (byte) 0;
        this.fileSize = in.readLong();
        this.isVisible = in.readByte() != (byte) 0;
        this.albumId = in.readString();
        this.albumTitle = in.readString();
        this.lyricsUrl = in.readString();
        this.updatedAt = in.readLong();
        this.listenCount = in.readInt();
        this.rating = in.readInt();
        this.category = in.readString();
        this.genre = in.readString();
        this.lyricsPath = in.readString();
        this.bitDepth = in.readInt();
        this.downloadable = in.readByte() != (byte) 0;
        this.timestamp = in.readLong();
        this.sampleRate = in.readInt();
        this.flags = in.readLong();
        this.extraFlags = in.readLong();
        // The count comes before the artists. A count of 0 leaves artists null, so an empty list
        // that was written out comes back as null.
        int artistSize = in.readInt();
        if (artistSize > 0) {
            this.artists = new ArrayList();
            while (artistSize > 0) {
                this.artists.add((ZingArtist) in.readParcelable(ZingArtist.class.getClassLoader()));
                artistSize--;
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getClass() gives the runtime class, so a subclass writes its own name here and CREATOR
        // can rebuild that subclass.
        final String name = this.getClass().getName();
        dest.writeString(name);
        super.writeToParcel(dest, flags);
        dest.writeString(this.songKey);
        dest.writeString(this.artist);
        dest.writeString(this.album);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.rawArtists);
        dest.writeString(this.lyricId);
        dest.writeString(this.link);
        dest.writeString(this.shareUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.streamUrl);
        dest.writeLong(this.bitrateKbps);
        dest.writeLong(this.duration);
        dest.writeString(this.hashKey);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.rank);
        dest.writeString(this.lyric);
        dest.writeByte((byte) (this.isFavorite ? 1 : 0));
        dest.writeByte((byte) (this.isDownloaded ? 1 : 0));
        dest.writeByte((byte) (this.isOffline ? 1 : 0));
        dest.writeByte((byte) (this.isHq ? 1 : 0));
        dest.writeByte((byte) (this.isLossless ? 1 : 0));
        dest.writeByte((byte) (this.isPremium ? 1 : 0));
        dest.writeByte((byte) (this.isPlayable ? 1 : 0));
        dest.writeByte((byte) (this.available ? 1 : 0));
        dest.writeInt(this.playType);
        dest.writeInt(this.position);
        dest.writeInt(this.quality);
        dest.writeLong(this.lastUpdate);
        dest.writeByte((byte) (this.isLocal ? 1 : 0));
        dest.writeByte((byte) (this.isStreamable ? 1 : 0));
        dest.writeLong(this.fileSize);
        dest.writeByte((byte) (this.isVisible ? 1 : 0));
        dest.writeString(this.albumId);
        dest.writeString(this.albumTitle);
        dest.writeString(this.lyricsUrl);
        dest.writeLong(this.updatedAt);
        dest.writeInt(this.listenCount);
        dest.writeInt(this.rating);
        dest.writeString(this.category);
        dest.writeString(this.genre);
        dest.writeString(this.lyricsPath);
        dest.writeInt(this.bitDepth);
        dest.writeByte((byte) (this.downloadable ? 1 : 0));
        dest.writeLong(this.timestamp);
        dest.writeInt(this.sampleRate);
        dest.writeLong(this.flags);
        dest.writeLong(this.extraFlags);
        int artistSize = (this.artists == null) ? 0 : this.artists.size();
        dest.writeInt(artistSize);
        for (int i = 0; i < artistSize; i++) {
            dest.writeParcelable(this.artists.get(i), flags);
        }
    }

    /**
     * These defaults apply only to songs built this way; the Parcel constructor overwrites each of
     * these fields from the stream.
     */
    public ZingSong() {
        this.playType = 1;
        this.quality = 1;
        this.available = true;
        this.downloadable = false;
        this.albumTitle = "";
        this.lyricsUrl = "";
        this.timestamp = 0L;
    }

    /**
     * Does not apply the defaults of the no-argument constructor.
     */
    public ZingSong(int i) {
    }
}
