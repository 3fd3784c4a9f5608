/*
 * An ImageView that shows a companion ad image and handles taps on it. The constructor registers
 * the view as its own click listener. Each tap first notifies every supplied CompanionAdSlot click
 * listener in list order, then passes the companion's click-through URL to the event sink. The
 * static fetchBitmap downloads and decodes an image over a blocking connection. ImageLoadTask
 * calls it off the main thread and reads the companionData, eventSink and adId fields to report
 * and show the image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.impl.data.CompanionData;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * CompanionImageView to show a companion image for {@link CompanionAdSlot}.
 */
public final class CompanionImageView extends ImageView implements View.OnClickListener {

  final CompanionData companionData;

  final AdsManagerCore eventSink;

  final String adId;

  private final List<CompanionAdSlot.ClickListener> clickListeners;

  public CompanionImageView(Context context, AdsManagerCore eventSink,
      CompanionData companionData, String adId,
      List<CompanionAdSlot.ClickListener> clickListeners) {
    super(context);
    this.eventSink = eventSink;
    this.companionData = companionData;
    this.adId = adId;
    this.clickListeners = clickListeners;
    // Without this registration, taps never reach onClick.
    setOnClickListener(this);
  }

  @Override
  public final void onClick(View view) {
    for (CompanionAdSlot.ClickListener clickListener : clickListeners) {
      clickListener.onCompanionAdClick();
    }
    eventSink.handleClickThrough(companionData.clickThroughUrl());
  }


  /**
   * Returns a {@link Bitmap} from the URL.
   * @param imageSource Image URL.
   */
    static Bitmap fetchBitmap(String imageSource) throws IOException {
      // This blocks on network I/O. The connection is wrapped by Firebase Performance
      // instrumentation, which hands back an Object, so it is cast back.
      URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(
              new URL(imageSource).openConnection());
      try (InputStream inputStream = connection.getInputStream()) {
        // decodeStream returns null for data it cannot decode, so callers must handle null;
        // try-with-resources closes the stream either way.
        return BitmapFactory.decodeStream(inputStream);
      }
    }

}
