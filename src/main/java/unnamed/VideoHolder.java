/*
 * Keeps the given ZingVideo reference unchanged, null included, in a public field.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingVideo;

public final class VideoHolder {

    public ZingVideo video;

    public VideoHolder(ZingVideo video) {
        this.video = video;
    }
}
