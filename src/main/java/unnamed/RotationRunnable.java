package unnamed;

import vng.zing.mp3.widget.view.DiscView;

/** A disc's delayed start: clears the pending flag and starts spinning. */
public final class RotationRunnable implements Runnable {
    public final DiscView disc;

    public RotationRunnable(DiscView disc) {
        this.disc = disc;
    }

    @Override
    public void run() {
        disc.startPending = false;
        disc.startRotating();
    }
}
