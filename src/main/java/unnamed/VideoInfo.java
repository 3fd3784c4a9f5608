/*
 * Read-only video metadata: id, title, author, channel, length, view count and a live flag. Only
 * title and isLiveStream are reachable outside the object, and toString prints most fields along
 * with a thumbnail URL built from the video id.
 */
package unnamed;

public final class VideoInfo {
    public String title;
    private String videoId;
    private String channelId;
    private long videoLength;
    private String author;
    private long viewCount;
    boolean isLiveStream;

    /**
     * Protected in a final class, so in practice this is reachable only from the same package.
     */
    protected VideoInfo(String videoId, String title, String author, String channelId, long videoLength, long viewCount, boolean isLiveStream) {
        this.videoId = videoId;
        this.title = title;
        this.author = author;
        this.channelId = channelId;
        this.videoLength = videoLength;
        this.viewCount = viewCount;
        this.isLiveStream = isLiveStream;
    }

    @Override
    public final String toString() {
        String message = "";
        message += "title: " + title + "\n";
        // The thumbnail URL is built for display only and is not stored.
        message += "thumb: " + ("http://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg") + "\n";
        message += "videoId: " + videoId + "\n";
        message += "isLiveStream: " + isLiveStream + "\n";
        message += "videoLength: " + videoLength + "\n";
        message += "viewCount: " + viewCount;
        return message;
    }
}
