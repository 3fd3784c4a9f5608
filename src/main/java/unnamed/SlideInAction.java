/*
 * Runnable that slides the main fragment container right by 170 dp, converted to pixels, over a
 * 200 ms animation.
 */
package unnamed;

import vng.zing.mp3.activity.MainActivity;

public final class SlideInAction implements Runnable
{
    private final MainActivity activity;

    public SlideInAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainFragmentContainer.animate().translationX(ViewUtils.dpToPx(170)).setDuration(200);
    }
}
