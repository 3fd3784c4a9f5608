/*
 * Pairs a loaded song with an integer error code.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

public class SongLoadResult {
  public ZingSong song;
  public int errorCode;

  public SongLoadResult(ZingSong song, int errorCode) {
    this.song = song;
    this.errorCode = errorCode;
  }
}
