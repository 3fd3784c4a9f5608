/*
 * Shows toasts through one path that drops a repeat of the text still on screen and throttles
 * bursts. The first toast in a one-second window shows at once. Later ones in that window are
 * queued, and a flush runnable, posted when the second arrives, shows them when the window ends,
 * or only the newest if five or more were counted. All state is static and shared by every caller.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

import vng.zing.mp3.MainApplication;

public final class ToastHelper {

    public static void showResource(int stringResId) {
        String msg = MainApplication.getAppContext().getResources().getString(stringResId);
        showToast(MainApplication.getAppContext(), Toast.LENGTH_SHORT, msg);
    }

    public static void showText(String msg) {
        Context context = MainApplication.getAppContext();
        showToast(context, Toast.LENGTH_SHORT, msg);
    }

    /**
     * Shows a toast, skipping a repeat of the text still on screen and batching
     * toasts that arrive within one second.
     */
    public static void showToast(Context context, int duration, String text) {
        final ToastRequest toastRequest = new ToastRequest(context, text, duration);
        final long now = System.currentTimeMillis();
        // A repeat is dropped only while the earlier toast should still be visible: a short toast
        // at 10,000 ms blocks the same text until 12,000.
        if (!TextUtils.isEmpty(lastMessage)
            && !TextUtils.isEmpty(toastRequest.text)
            && lastMessage.equals(toastRequest.text)
            && lastShownTime != -1L && lastShownTime + shownDuration > now) {
            return;
        }
        // Recorded even when the toast is queued rather than shown, so the duplicate check runs
        // from arrival time.
        lastMessage = toastRequest.text;
        lastShownTime = now;
        shownDuration = toastRequest.duration == Toast.LENGTH_LONG ? 5000L : 2000L;

        long sinceWindowStart = now - windowStart;
        // A negative gap means the clock went backwards, which is treated like an expired window.
        if (sinceWindowStart >= 1000 || sinceWindowStart < 0) {
            windowStart = now;
            displayCount = 0;
            pendingToasts.clear();
        }
        if (displayCount == 0) {
            toastRequest.show();
            displayCount++;
            lastShownText = toastRequest.text;
        } else if (sinceWindowStart < 1000) { // if still in the current window
            final long remaining = 1000 - sinceWindowStart;
            displayCount++;
            pendingToasts.add(toastRequest);
            // Posting only on the second arrival keeps one flush per window; removeCallbacks first
            // clears any earlier post on this handler.
            if (displayCount == 2) {
                toastRequest.handler.removeCallbacks(ToastRequest.flushRunnable);
                toastRequest.handler.postDelayed(ToastRequest.flushRunnable, remaining);
            }
        }
    }

    /**
     * Toasts counted in the current window, shown or queued; reset to 0 by a new window or a
     * flush.
     */
    public static int displayCount = 0;
    public static long windowStart = 0L;
    /**
     * Text of the toast shown at window start, which the flush uses to avoid showing the same text
     * twice.
     */
    public static String lastShownText;

    public static final ArrayList<ToastRequest> pendingToasts = new ArrayList<>();

    public static String lastMessage;
    /**
     * Stays -1 until the first toast, which disables the duplicate check.
     */
    public static long lastShownTime = -1L;
    public static long shownDuration = -1L;

    public static final class ToastRequest {

        /**
         * Created on the calling thread, so that thread must have a Looper or construction throws.
         */
        public final Handler handler = new Handler();
        public final int duration;
        public final String text;
        public final Context context;
        public final int gravity;
        public final int xOffset;
        public final int yOffset;

        public ToastRequest(Context context, String text, int duration) {
            this.text = text;
            // Stores the application context rather than the one passed in.
            this.context = context.getApplicationContext();
            this.duration = duration;
            gravity = Gravity.BOTTOM;
            xOffset = 0;
            yOffset = 0;
        }

        public final void show() {
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }

        public static final Runnable flushRunnable = () -> {
            // when there are too many toasts, only the last one is shown
            if (displayCount >= 5) {
                if (pendingToasts.size() > 0) {
                    if (TextUtils.isEmpty(lastShownText)
                        || !lastShownText.equals(pendingToasts.get(pendingToasts.size() - 1).text)) {
                        pendingToasts.get(pendingToasts.size() - 1).show();
                    }
                }
            } else {
                for (ToastRequest toastRequest : pendingToasts) {
                    toastRequest.show();
                }
            }
            // Restarting the window here lets the next toast show immediately, since displayCount
            // is 0 again.
            windowStart = System.currentTimeMillis();
            displayCount = 0;
            pendingToasts.clear();
        };
    }
}
