/*
 * Restores a loaded snapshot into a PlayQueue and then forwards the snapshot to an optional
 * wrapped LoadCallback. Restoration happens only when the queue is empty and a snapshot exists;
 * otherwise the queue is left untouched, but the wrapped callback still receives the snapshot,
 * including a null one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class PlaylistListener implements QueueStore.LoadCallback {
    final QueueStore.LoadCallback callback;
    final PlayQueue queue;

    public PlaylistListener(PlayQueue queue, QueueStore.LoadCallback loadCallback) {
        this.queue = queue;
        this.callback = loadCallback;
    }

    @Override // unnamed.QueueStore.LoadCallback
    public final void onLoaded(QueueStore.QueueSnapshot queueSnapshot) {
        if (this.queue.isEmpty() && queueSnapshot != null) {
            // The queue adopts the snapshot's own list. In shuffle mode a fresh permutation is
            // built with the saved current position first and the rest shuffled, while songs keeps
            // its saved order.
            this.queue.songs = queueSnapshot.songs;
            if (this.queue.shuffle) {
                this.queue.shuffleOrder = new ArrayList<>(this.queue.songs.size());
                for (int i = 0; i < this.queue.songs.size(); i++) {
                    this.queue.shuffleOrder.add(Integer.valueOf(i));
                }
                this.queue.currentIndex = queueSnapshot.currentIndex;
                if (!this.queue.shuffleOrder.isEmpty()) {
                    // remove(int) drops by position, which equals the value in the identity list.
                    this.queue.shuffleOrder.remove(this.queue.currentIndex);
                    Collections.shuffle(this.queue.shuffleOrder);
                    this.queue.shuffleOrder.add(0, Integer.valueOf(this.queue.currentIndex));
                } else {
                    this.queue.shuffleOrder.add(Integer.valueOf(this.queue.currentIndex));
                }
            } else {
                this.queue.currentIndex = queueSnapshot.currentIndex;
            }
        }
        if (this.callback != null) {
            this.callback.onLoaded(queueSnapshot);
        }
    }
}
