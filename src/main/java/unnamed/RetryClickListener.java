/*
 * Retry action for a failed genre request: a click starts the genre load again, showing the
 * loading view.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final GenreSubscriber subscriber;

    RetryClickListener(GenreSubscriber genreSubscriber) {
        this.subscriber = genreSubscriber;
    }

    @Override
    public final void onClick(View view) {
        this.subscriber.fragment.loadGenres();
    }
}
