/*
 * Loads a companion image in the background and shows it on its CompanionImageView. doInBackground
 * runs on a worker thread and fetches the bitmap from the companion's source URL, storing an
 * IOException in loadException instead of throwing it. onPostExecute runs on the main thread
 * afterwards. A null bitmap is logged with the stored exception and nothing is shown. Otherwise a
 * companionView event is sent when both ids are present, and the bitmap is set on the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class ImageLoadTask extends AsyncTask {

    final CompanionImageView companionImageView;

    /**
     * Written on the worker thread and read in onPostExecute. It stays null when the fetch
     * succeeded but decoding failed, so the log then shows "null".
     */
    Exception loadException = null;

    ImageLoadTask(CompanionImageView companionImageView) {
        this.companionImageView = companionImageView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadImage();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap == null) {
            final String companionUrl = companionImageView.companionData.src();
            final String exception = String.valueOf(loadException);
            Log.e("ImageLoadTask", new StringBuilder("Loading image companion ").append(companionUrl)
                .append(" failed: ").append(exception).toString(), loadException);
            return;
        }

        final AdsManagerCore eventSink = companionImageView.eventSink;
        final String companionId = companionImageView.companionData.companionId();
        final String adId = companionImageView.adId;
        if (!StringUtil.isNullOrEmpty(companionId) && !StringUtil.isNullOrEmpty(adId)) {
            Map<String, String> additionalContext = new HashMap<String, String>();
            additionalContext.put("companionId", companionId);
            eventSink.sendEvent(new AdEvent2(
                  AdEvent2.EventCategory.displayContainer,
                  AdEvent2.EventAction.companionView,
                  adId,
                  additionalContext));
        }
        // The image is shown even when a missing id meant no event was sent.
        companionImageView.setImageBitmap(bitmap);
    }

    /**
     * Loads image from the companionData.src() url.
     * @return Loaded image as a {@link Bitmap}, or null if loading failed.
     */
    private Bitmap loadImage() {
        Bitmap loadedBitmap = null;
        try {
            loadedBitmap =
                  CompanionImageView.fetchBitmap(companionImageView.companionData.src());
        } catch (IOException e) {
            loadException = e;
        }
        return loadedBitmap;
    }


}
