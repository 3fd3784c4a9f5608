package com.quadeno.mp3.data.model;

/**
 * One long-poll update: which part of the user's library changed (type, subType), for which
 * playlist, and from which device.
 */
public final class PollingAsset {
    public enum Type { UNKNOWN, BLOCK, MY_SONG, MY_PLAYLIST, MY_ARTIST, MY_ALBUM, MY_UPLOAD_SONG }

    public enum SubType { UNKNOWN, BLOCKED_SONG, BLOCKED_ARTIST }

    public Type type = Type.UNKNOWN;
    public SubType subType = SubType.UNKNOWN;
    public String playlistId = "";
    public String deviceId = "";
}
