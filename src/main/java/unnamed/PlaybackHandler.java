package unnamed;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingBase;

import java.util.ArrayList;

/** The item handler's actions for Home's rows: open an album, play a chart from a rank, play a row's songs from an index. */
public interface PlaybackHandler {
    void openAlbum(ZingAlbum album);

    void playChart(int index, String source);

    void playSongs(int index, ArrayList<? extends ZingBase> items, String source);
}
