/*
 * Each run adds 1000 to the view's buffering counter and shuts the view down once that counter
 * passes its buffer timeout.
 */
package unnamed;

import com.quadeno.zalo.zmediaplayer.ads.AbstractAdsView;

import java.util.TimerTask;

public final class AdsTimerTask extends TimerTask {

    public final AbstractAdsView view;

    public AdsTimerTask(AbstractAdsView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        AbstractAdsView view = this.view;
        view.bufferStartTime += 1000L;
        if (view.bufferStartTime > view.timeOutBuffer) {
            view.shutdown();
        }
    }
}
