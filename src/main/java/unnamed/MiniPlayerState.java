/*
 * Wraps a MiniPlayer.PlayMode value so it can be passed as a single object.
 */
package unnamed;

import vng.zing.mp3.widget.view.MiniPlayer;

public final class MiniPlayerState {
  public MiniPlayer.PlayMode miniPlayerState;

  public MiniPlayerState(MiniPlayer.PlayMode miniPlayerState) {
    this.miniPlayerState = miniPlayerState;
  }
}
