/*
 * Static no-op versions of three AudioListener callbacks that take the listener as their first
 * argument and ignore every argument.
 */
package unnamed;

import com.quadeno.android.exoplayer2.audio.AudioAttributes;
import com.quadeno.android.exoplayer2.audio.AudioListener;

public final class AudioListenerStubs {
  public static void onAudioAttributesChanged(AudioListener listener, AudioAttributes attributes) {}
  
  public static void onAudioSessionIdChanged(AudioListener listener, int audioSessionId) {}
  
  public static void onVolumeChanged(AudioListener listener, float volume) {}
}
