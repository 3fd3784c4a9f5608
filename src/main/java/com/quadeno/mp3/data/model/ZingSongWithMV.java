/*
 * Wraps a video object as a ZingSong so it can be handled as a song. Each constructor keeps the
 * video in source, copies its title, id, artists, thumbnails, album, lyrics link and duration, and
 * sets playType to 1. The ZingVideoInfo form also fills videoThumbnail and lyricsPath from its
 * subtitleUrl.
 */
package com.quadeno.mp3.data.model;

public class ZingSongWithMV extends ZingSong {

    public ZingVideo source;

    public ZingSongWithMV(ZingVideo video) {
        source = video;
        this.title = video.title;
        this.id = video.getId();
        this.artist = video.thumbnail3;
        rawArtists = video.artists;
        thumbnailUrl = video.thumbnail;
        album = video.album;
        lyricsUrl = video.lyricLink;
        this.duration = video.duration;
        // The built ZingSong has no video flags: the list screens play a ZingSongWithMV as a video.
        this.isFavorite = video.isPremium;
        setSourceKey(video.sourceKey);
        this.thumbnail = video.thumbnail;
        // Takes the video's best thumbnail, so this song's getBestThumbnail returns the video's
        // big thumbnail if set, else its thumbnail.
        this.bigThumbnail = video.getBestThumbnail();

        playType = 1;
    }

    public ZingSongWithMV(ZingVideoInfo source) {
        // The parameter shadows the field, so this.source is needed here; every other source in
        // this constructor is the parameter.
        this.source = source;
        this.title = source.title;
        this.id = source.getId();
        this.artist = source.thumbnail3;
        rawArtists = source.artists;
        thumbnailUrl = source.thumbnail;
        videoThumbnail = source.thumbnail;
        album = source.album;
        lyricsUrl = source.lyricLink;
        this.duration = source.duration;
        this.isFavorite = source.isPremium;
        this.lyricsPath = source.subtitleUrl;
        this.thumbnail = source.thumbnail;
        this.bigThumbnail = source.getBestThumbnail();

        playType = 1;

        setSourceKey(source.sourceKey);
    }

    /**
     * Returns true whatever hdMode or isPremiumNow are, and being final, subclasses cannot change
     * that.
     */
    public final boolean isPlayable(boolean hdMode, boolean isPremiumNow) {
        return true;
    }
}
