package unnamed;

/** What ExoVideoPlayer.loadMediaSource loads: a url, its type (8 is HLS) and its cache key. */
public class MediaSourceInfo {
    public final int type;
    public String url;
    public String cacheKey;
    /** True once the url can be played; a plain url always can. */
    public boolean extractable = true;

    public MediaSourceInfo(int type, String url, String cacheKey) {
        this.type = type;
        this.url = url;
        this.cacheKey = cacheKey;
    }
}
