/*
 * Connects a live-stream activity's player to the audio-focus helper's callback, so focus changes
 * pause or resume playback. Each method reads the activity's playerController field on every call
 * rather than keeping its own copy, so a player set or cleared later is still seen, and a null
 * player counts as not playing.
 */
package unnamed;

import vng.zing.mp3.activity.LiveStreamActivity;
import vng.zing.mp3.player.AudioFocusHelper;

public final class LiveStreamPlayerListener implements AudioFocusHelper.FocusCallback {
   public final LiveStreamActivity activity;

   public LiveStreamPlayerListener(LiveStreamActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean isPlaying() {
      ZPlayerImpl player = this.activity.playerController;
      return player != null && player.mediaPlayer.isPlaying();
   }

   @Override
   public final void pause() {
      // The isPlaying check also covers a null player, because it returns false when
      // playerController is null.
      if (this.isPlaying()) {
         this.activity.playerController.mediaPlayer.pause();
      }
   }

   @Override
   public final void resume() {
      if (!this.isPlaying()) {
         ZPlayerImpl player = this.activity.playerController;
         if (player != null) {
            player.play();
         }
      }
   }
}
