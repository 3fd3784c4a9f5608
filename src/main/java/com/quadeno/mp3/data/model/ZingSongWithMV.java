package com.quadeno.mp3.data.model;

/**
 * Song view of a video. It parcels no fields of its own, and ZingSong.CREATOR does not list this
 * class, so it comes back as a plain ZingSong with the regular isPlayable.
 */
public class ZingSongWithMV extends ZingSong {

    private ZingVideo source;

    /**
     * video must not be null. The overload is chosen by static type, so a ZingVideoInfo held as
     * ZingVideo uses this constructor.
     */
    public ZingSongWithMV(ZingVideo video) {
        source = video;
        this.title = video.title;
        this.id = video.getId();
        this.artist = video.thumbnail3;
        artistId = video.artists;
        thumbnailUrl = video.thumbnail;
        composer = video.album;
        producer = video.lyricLink;
        releaseDate = video.country;
        this.duration = video.duration;
        this.hasVideo = true;
        this.hasMusicVideo = video.isLive;
        this.setLiked(video.isPremium);
        setSourceKey(video.sourceKey);
        this.thumbnail = video.thumbnail;
        this.bigThumbnail = video.getBestThumbnail();

        sourceType = 1;
        playMode = 1;

        wrapperFromVideo = true;
    }

    /**
     * Like the ZingVideo constructor, but it also fills videoThumbnail and lrcPath. The argument
     * must not be null.
     */
    public ZingSongWithMV(ZingVideoInfo source) {
        this.sourceInfo = source;
        this.title = source.title;
        this.id = source.getId();
        this.artist = source.thumbnail3;
        artistId = source.artists;
        thumbnailUrl = source.thumbnail;
        videoThumbnail = source.thumbnail;
        composer = source.album;
        producer = source.lyricLink;
        releaseDate = source.country;
        this.duration = source.duration;
        this.hasVideo = true;
        this.hasMusicVideo = source.isLive;
        this.setLiked(source.isPremium);
        this.lrcPath = source.subtitleUrl;
        this.thumbnail = source.thumbnail;
        this.bigThumbnail = source.getBestThumbnail();

        sourceType = 1;
        playMode = 1;

        setSourceKey(source.sourceKey);
    }

    /**
     * Always playable, ignoring playMode, hdMode and premium state.
     */
    @Override
    public final boolean isPlayable(boolean hdMode, boolean isPremiumNow) {
        return true;
    }
}
