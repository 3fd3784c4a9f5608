/*
 * Describes one stream variant: its itag, container extension, height, frame rate, bitrate,
 * codecs, and whether it is a DASH or HLS stream. The constructors are package-private, and each
 * fixes a different combination of defaults. toString prints all fields except frameRate, one per
 * line.
 */
package unnamed;

public final class StreamFormat {
    private int itag;
    String extension;
    private int height;
    private int frameRate;
    private int bitrate;
    private boolean isDashContainer;
    public boolean isHlsContent;
    AudioCodec audioCodec;
    VideoCodec videoCodec;

    public enum VideoCodec {
        H263,
        H264,
        MPEG4,
        VP8,
        VP9,
        NONE
    }

    public enum AudioCodec {
        MP3,
        AAC,
        VORBIS,
        OPUS,
        NONE
    }

    /**
     * Video-with-height variant: DASH, 30 fps, bitrate unknown (-1), not HLS.
     */
    StreamFormat(int itag, String extension, int height, VideoCodec videoCodec, AudioCodec audioCodec) {
        this.itag = itag;
        this.extension = extension;
        this.height = height;
        this.frameRate = 30;
        this.bitrate = -1;
        isDashContainer = true;
        isHlsContent = false;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
    }

    /**
     * Variant with no height (-1) but a bitrate: DASH at 30 fps.
     */
    StreamFormat(int itag, String extension, VideoCodec videoCodec, AudioCodec audioCodec, int bitrate) {
        this.itag = itag;
        this.extension = extension;
        this.height = -1;
        this.frameRate = 30;
        this.bitrate = bitrate;
        isDashContainer = true;
        isHlsContent = false;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
    }

    /**
     * Non-DASH, non-HLS variant with both height and bitrate at 30 fps.
     */
    StreamFormat(int itag, String extension, int height, VideoCodec videoCodec, AudioCodec audioCodec, int bitrate) {
        this.itag = itag;
        this.extension = extension;
        this.height = height;
        this.frameRate = 30;
        this.bitrate = bitrate;
        isDashContainer = false;
        isHlsContent = false;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
    }

    /**
     * The byte argument is never read; it only makes this overload distinct. It selects an HLS,
     * non-DASH variant at 30 fps.
     */
    StreamFormat(int itag, String extension, int height, VideoCodec videoCodec, AudioCodec audioCodec, int bitrate, byte value) {
        this.itag = itag;
        this.extension = extension;
        this.height = height;
        this.frameRate = 30;
        this.bitrate = bitrate;
        isDashContainer = false;
        isHlsContent = true;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
    }

    /**
     * The byte argument is unused and only picks this overload. It yields a DASH variant at 60 fps
     * with bitrate -1.
     */
    StreamFormat(int itag, String extension, int height, VideoCodec videoCodec, AudioCodec audioCodec, byte value) {
        this.itag = itag;
        this.extension = extension;
        this.height = height;
        this.frameRate = 60;
        this.bitrate = -1;
        isDashContainer = true;
        isHlsContent = false;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
    }

    /**
     * Calls name() on both codecs, so a null audioCodec or videoCodec makes this throw
     * NullPointerException.
     */
    @Override
    public final String toString() {
        String message = "";
        message += "AudioCodec: " + audioCodec.name() + " Bitrate: " + bitrate + "\n";
        message += "VideoCodec: " + videoCodec.name() + "\n";
        message += "extension: " + extension + "\n";
        message += "height: " + height + "\n";
        message += "isHlsContent: " + isHlsContent + "\n";
        message += "isDashContainer: " + isDashContainer + "\n";
        message += "itag: " + itag;
        return message;
    }
}
