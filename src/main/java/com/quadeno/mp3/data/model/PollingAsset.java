package com.quadeno.mp3.data.model;

/**
 * One long-poll event: which user-library list changed (type; for BLOCK, subType says songs or
 * artists), the device that made the change and, for playlist edits, the playlist id.
 */
public final class PollingAsset {
    public enum Type { UNKNOWN, BLOCK, MY_SONG, MY_PLAYLIST, MY_ARTIST, MY_ALBUM, MY_UPLOAD_SONG }

    public enum SubType { UNKNOWN, BLOCKED_SONG, BLOCKED_ARTIST }

    public String deviceId;
    public String playlistId;
    public Type type = Type.UNKNOWN;
    public SubType subType = SubType.UNKNOWN;
}
