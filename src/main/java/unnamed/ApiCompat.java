/*
 * Static wrappers for platform calls: permission checks, StaticLayout.Builder creation and
 * settings, showing a voice session, and a MediaDrm key status listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.MediaDrm;
import android.os.Bundle;
import android.text.StaticLayout;
import android.text.TextPaint;

import android.service.voice.VoiceInteractionService;
import android.service.voice.VoiceInteractionSession;

/**
 * Static wrappers around platform API calls.
 */
public final class ApiCompat {

  /**
   * Returns the platform result code for the check, which callers compare with
   * PackageManager.PERMISSION_GRANTED.
   */
  public static int checkReadExternalStorage(Activity activity) {
    return activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
  }

  public static int checkAccessMediaLocation(Context activity) {
    return activity.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
  }

  /**
   * The layout always starts at index 0, so end is also the number of characters laid out.
   */
  public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence text, int end, TextPaint paint, int width) {
    return StaticLayout.Builder.obtain(text, 0, end, paint, width);
  }

  public static void showSmartSession(VoiceInteractionService service, Bundle bundle) {
    service.showSession(bundle, VoiceInteractionSession.SHOW_WITH_ASSIST);
  }

  /**
   * No handler is passed, so the handler choice is left to MediaDrm.
   */
  public static void setKeyStatusListener(MediaDrm mediaDrm, MediaDrm.OnKeyStatusChangeListener listener) {
    mediaDrm.setOnKeyStatusChangeListener(listener, /* handler= */ null);
  }

  public static void setHyphenationFrequency(StaticLayout.Builder builder,
                                             int frequency) {
    builder.setHyphenationFrequency(frequency);
  }

  public static void setIncludePad(StaticLayout.Builder builder, boolean pad) {
    builder.setIncludePad(pad);
  }

  public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
    builder.setMaxLines(maxLines);
  }
}
