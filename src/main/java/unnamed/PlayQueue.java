/*
 * Holds the playback queue: an ordered song list, a current position, a play history and, in
 * shuffle mode, a permutation that records where each song sat before shuffling. Shuffling
 * physically reorders songs, so navigation (next, previous, upcoming songs) walks the list in its
 * stored order. Turning shuffle off uses the permutation to move the songs, the current index and
 * the history back to their unshuffled positions. History entries name positions in songs, so each
 * insertion, removal and reorder rewrites them too. Adds, removals, reorders and moves of the
 * current position hand persistence to QueueStore, either as a full save or as an index-only save.
 */
package unnamed;

import android.text.TextUtils;

import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class PlayQueue {
    /**
     * Created with a back-reference to this queue; its delayed saves read songs and currentIndex
     * when they run.
     */
    public QueueStore store;
    /**
     * Recently played positions with the time each was recorded, oldest first; addToHistory and
     * addCurrentToHistory keep at most one entry per position by removing an existing one before
     * appending.
     */
    private ArrayList<HistoryEntry> history;
    /**
     * Songs in play order; package-visible because PlaylistListener replaces it directly after a
     * load.
     */
    ArrayList<ZingSong> songs = new ArrayList<>();
    /**
     * Meaningful only in shuffle mode: shuffleOrder.get(k) is the unshuffled position of
     * songs.get(k), so it is a permutation of 0..size-1 that adds and removals keep contiguous.
     */
    ArrayList<Integer> shuffleOrder = new ArrayList<>();
    /**
     * Position in songs of the current song, or -1 when there is none.
     */
    int currentIndex = -1;
    boolean shuffle;
    private Random random;

    public PlayQueue(boolean shuffle) {
        this.shuffle = shuffle;
        this.random = new Random();
        this.history = new ArrayList<>();
        this.store = new QueueStore(this);
    }

    /**
     * A position in songs paired with the System.currentTimeMillis() time at which it was
     * recorded; isHistoryStale compares these times.
     */
    final class HistoryEntry {
        int index;
        long timestamp;

        HistoryEntry(int index, long timestamp) {
            this.index = index;
            this.timestamp = timestamp;
        }
    }

    /**
     * Returns a uniform value in 0..max inclusive. For example, max 4 calls nextInt(5) and yields
     * one of 0 to 4, while max 0 returns 0 without touching the generator.
     */
    private int randomIndex(int max) {
        if (max == 0) {
            return 0;
        }
        return this.random.nextInt(max + 0 + 1) + 0;
    }

    private boolean isValidIndex(int i) {
        return i >= 0 && i < this.songs.size();
    }

    /**
     * Rebuilds songs so that slot k holds the song that shuffleOrder names for k, then sets the
     * current song to 0. That is correct only because callers put the current position first in
     * shuffleOrder. History entries still hold unshuffled positions, so each one is replaced by
     * the slot where shuffleOrder lists it.
     */
    private void applyShuffleOrder() {
        if (!isEmpty()) {
            ArrayList arrayList = new ArrayList(this.songs.size());
            for (Integer num : this.shuffleOrder) {
                arrayList.add(this.songs.get(num));
            }
            this.songs = arrayList;
            this.currentIndex = 0;
            for (HistoryEntry historyEntry : this.history) {
                for (int i = 0; i < this.shuffleOrder.size(); i++) {
                    if (historyEntry.index == this.shuffleOrder.get(i).intValue()) {
                        historyEntry.index = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inverse of applyShuffleOrder: each song returns to the slot shuffleOrder records for it, so
     * shuffleOrder [2,3,0,1] with songs [c,d,a,b] restores [a,b,c,d]. The current index and every
     * history entry are mapped through the same list, so the same song stays current.
     */
    private void removeShuffleOrder() {
        if (!isEmpty()) {
            ZingSong[] zingSongArr = new ZingSong[this.songs.size()];
            for (int i = 0; i < this.songs.size(); i++) {
                zingSongArr[this.shuffleOrder.get(i).intValue()] = this.songs.get(i);
            }
            this.songs = new ArrayList<>(Arrays.asList(zingSongArr));
            ArrayList<Integer> arrayList = this.shuffleOrder;
            this.currentIndex = this.currentIndex == -1 ? -1 : arrayList.get(this.currentIndex).intValue();
            for (HistoryEntry historyEntry : this.history) {
                historyEntry.index = arrayList.get(historyEntry.index).intValue();
            }
        }
    }

    public final synchronized boolean isShuffle() {
        return this.shuffle;
    }

    /**
     * Does nothing when the mode is unchanged. Turning shuffle on keeps the current song, or picks
     * a random one if there is none, at the front and shuffles the rest. For 4 songs with current
     * 2, the identity order loses 2, [0,1,3] might shuffle to [3,0,1], and [2,3,0,1] turns songs
     * into [s2,s3,s0,s1] with current 0.
     */
    public final synchronized void setShuffle(boolean shuffle) {
        if (this.shuffle != shuffle) {
            this.shuffle = shuffle;
            if (this.shuffle) {
                if (!this.songs.isEmpty()) {
                    this.shuffleOrder = new ArrayList<>(this.songs.size());
                    for (int i = 0; i < this.songs.size(); i++) {
                        this.shuffleOrder.add(Integer.valueOf(i));
                    }
                    if (this.currentIndex == -1) {
                        this.currentIndex = randomIndex(this.songs.size() - 1);
                    }
                    // remove(int) drops by position, which equals the value here because the list
                    // is still the identity order.
                    this.shuffleOrder.remove(this.currentIndex);
                    Collections.shuffle(this.shuffleOrder);
                    this.shuffleOrder.add(0, Integer.valueOf(this.currentIndex));
                    applyShuffleOrder();
                }
            } else {
                // Songs are restored before the permutation is cleared, since removeShuffleOrder
                // reads it.
                removeShuffleOrder();
                this.shuffleOrder.clear();
            }
            this.store.save();
        }
    }

    /**
     * Unlike setShuffle, this reshuffles even when shuffle is already on, and it always picks a
     * new random current song instead of keeping the one playing. On an empty queue it only sets
     * the flag and saves nothing.
     */
    public final synchronized void enableShuffle() {
        if (!this.shuffle) {
            this.shuffle = true;
        }
        if (!this.songs.isEmpty()) {
            if (this.shuffleOrder != null) {
                this.shuffleOrder.clear();
            }
            this.shuffleOrder = new ArrayList<>(this.songs.size());
            for (int i = 0; i < this.songs.size(); i++) {
                this.shuffleOrder.add(Integer.valueOf(i));
            }
            this.currentIndex = randomIndex(this.songs.size() - 1);
            this.shuffleOrder.remove(this.currentIndex);
            Collections.shuffle(this.shuffleOrder);
            this.shuffleOrder.add(0, Integer.valueOf(this.currentIndex));
            applyShuffleOrder();
            this.store.save();
        }
    }

    /**
     * Moves the current position to the end of history with a fresh timestamp; when currentIndex
     * is -1, an entry for -1 is still recorded.
     */
    public final synchronized void addCurrentToHistory() {
        int i = 0;
        while (true) {
            if (i >= this.history.size()) {
                break;
            } else if (this.currentIndex == this.history.get(i).index) {
                this.history.remove(i);
                break;
            } else {
                i++;
            }
        }
        this.history.add(new HistoryEntry(this.currentIndex, System.currentTimeMillis()));
    }

    /**
     * Same as addCurrentToHistory but for an arbitrary position; only recordUpcomingPlays calls
     * it.
     */
    private synchronized void addToHistory(int i) {
        int i2 = 0;
        while (true) {
            if (i2 >= this.history.size()) {
                break;
            } else if (i == this.history.get(i2).index) {
                this.history.remove(i2);
                break;
            } else {
                i2++;
            }
        }
        this.history.add(new HistoryEntry(i, System.currentTimeMillis()));
    }

    /**
     * Replaces every queued entry with the same id and variantKey, so duplicates of a song are all
     * updated; TextUtils.equals treats two null variant keys as equal. No save is scheduled, so
     * the change reaches the file only with the next full save.
     */
    public final synchronized void updateSongInfo(ZingSongInfo zingSongInfo) {
        for (int i = 0; i < this.songs.size(); i++) {
            if (this.songs.get(i).getId().equals(zingSongInfo.getId()) && TextUtils.equals(this.songs.get(i).variantKey, zingSongInfo.variantKey)) {
                this.songs.set(i, zingSongInfo);
            }
        }
    }

    /**
     * Uses the same matching as updateSongInfo, for a plain ZingSong.
     */
    public final synchronized void updateSong(ZingSong zingSong) {
        for (int i = 0; i < this.songs.size(); i++) {
            ZingSong zingSong2 = this.songs.get(i);
            if (zingSong2.getId().equals(zingSong.getId()) && TextUtils.equals(zingSong2.variantKey, zingSong.variantKey)) {
                this.songs.set(i, zingSong);
            }
        }
    }

    /**
     * Appends at the end in both modes; in shuffle the new song's unshuffled position is also the
     * last one. Returns true when the queue was empty, in which case the new song becomes current.
     */
    public final synchronized boolean add(ZingSong zingSong) {
        boolean isEmpty;
        isEmpty = this.songs.isEmpty();
        this.songs.add(zingSong);
        if (this.shuffle) {
            if (isEmpty) {
                // An empty queue starts a fresh one-element permutation instead of appending to
                // the old list.
                this.shuffleOrder = new ArrayList<>();
                this.shuffleOrder.add(0);
                this.currentIndex = 0;
            } else {
                this.shuffleOrder.add(Integer.valueOf(this.songs.size() - 1));
            }
        } else if (isEmpty) {
            this.currentIndex = 0;
        }
        this.store.save();
        return isEmpty;
    }

    public final synchronized boolean addNext(ZingSong zingSong) {
        boolean isEmpty;
        isEmpty = this.songs.isEmpty();
        if (this.shuffle) {
            if (isEmpty) {
                this.songs.add(zingSong);
                this.shuffleOrder = new ArrayList<>();
                this.shuffleOrder.add(0);
                this.currentIndex = 0;
            } else {
                // The new song goes right after the current one, and its unshuffled position is
                // one past the current song's, so every larger original position first shifts up.
                // With shuffleOrder [2,3,0,1] and current 0, value 3 becomes 4 to give [2,4,0,1],
                // and then 3 is inserted at slot 1 to give [2,3,4,0,1].
                int i = this.currentIndex + 1;
                this.songs.add(i, zingSong);
                for (int i2 = 0; i2 < this.shuffleOrder.size(); i2++) {
                    if (this.shuffleOrder.get(i2).intValue() > this.shuffleOrder.get(this.currentIndex).intValue()) {
                        this.shuffleOrder.set(i2, Integer.valueOf(this.shuffleOrder.get(i2).intValue() + 1));
                    }
                }
                // History names slots in songs, so entries at or after the insertion slot move up
                // by one.
                for (HistoryEntry historyEntry : this.history) {
                    if (historyEntry.index >= i) {
                        historyEntry.index++;
                    }
                }
                this.shuffleOrder.add(this.currentIndex + 1, Integer.valueOf(this.shuffleOrder.get(this.currentIndex).intValue() + 1));
            }
        } else if (isEmpty) {
            this.songs.add(zingSong);
            this.currentIndex = 0;
            // In this method, history is cleared only on the non-shuffle path for an empty queue.
            this.history.clear();
        } else {
            int i3 = this.currentIndex + 1;
            this.songs.add(i3, zingSong);
            for (HistoryEntry historyEntry2 : this.history) {
                if (historyEntry2.index >= i3) {
                    historyEntry2.index++;
                }
            }
        }
        this.store.save();
        return isEmpty;
    }

    /**
     * Returns false and saves nothing for a null or empty list; otherwise it returns true only if
     * the queue was empty before.
     */
    public final synchronized boolean addAll(List<ZingSong> list) {
        boolean z = false;
        synchronized (this) {
            if (list != null) {
                if (list.size() != 0) {
                    int size2 = this.songs.size();
                    int size3 = list.size();
                    if (this.shuffle) {
                        if (size2 == 0) {
                            this.shuffleOrder = new ArrayList<>(size3);
                            for (int i = 0; i < size3; i++) {
                                this.shuffleOrder.add(Integer.valueOf(i));
                            }
                            // In an empty shuffled queue the list arrives in random order with
                            // current 0. List positions equal unshuffled positions here, so the
                            // permutation already has its usual meaning.
                            Collections.shuffle(this.shuffleOrder);
                            for (int i2 = 0; i2 < this.shuffleOrder.size(); i2++) {
                                this.songs.add(list.get(this.shuffleOrder.get(i2).intValue()));
                            }
                            this.currentIndex = 0;
                        } else {
                            // A non-empty shuffled queue appends the list in its own order; the
                            // new songs take original positions size2 through size2+size3-1 and
                            // are not mixed in with the rest.
                            this.songs.addAll(list);
                            for (int i3 = 0; i3 < size3; i3++) {
                                this.shuffleOrder.add(Integer.valueOf(size2 + i3));
                            }
                        }
                    } else {
                        this.songs.addAll(list);
                        if (size2 == 0) {
                            this.currentIndex = 0;
                        }
                    }
                    this.store.save();
                    if (size2 == 0) {
                        z = true;
                    }
                }
            }
        }
        return z;
    }

    /**
     * Replaces the whole queue and starts at list position i, which must lie in 0..size-1, with a
     * non-null list. In shuffle mode i goes first and the rest are shuffled, so 4 songs with i 2
     * give [2, then 0,1,3 in random order] and current 0; otherwise current is i itself. Returns
     * whether the previous queue had songs.
     */
    public final synchronized boolean setQueue(List<ZingSong> list, int i) {
        boolean clearSongs = clearSongs();
        int size = list.size();
        if (this.shuffle) {
            this.shuffleOrder = new ArrayList<>(size);
            this.shuffleOrder.add(Integer.valueOf(i));
            ArrayList<Integer> arrayList = new ArrayList<>(size - 1);
            for (int i2 = 0; i2 < size; i2++) {
                if (i2 != i) {
                    arrayList.add(Integer.valueOf(i2));
                }
            }
            Collections.shuffle(arrayList);
            this.shuffleOrder.addAll(arrayList);
            for (int i3 = 0; i3 < size; i3++) {
                this.songs.add(list.get(this.shuffleOrder.get(i3).intValue()));
            }
            this.currentIndex = 0;
        } else {
            this.songs.addAll(list);
            this.currentIndex = i;
        }
        this.store.save();
        return clearSongs;
    }

    /**
     * Positions outside the queue are ignored.
     */
    public final synchronized void removeAt(int index) {
        if (isValidIndex(index)) {
            // Removing an earlier song shifts the current one down a slot. Removing the current
            // song when it is last leaves no current song, while removing it anywhere else keeps
            // the index, which then points at the following song.
            if (index < this.currentIndex) {
                this.currentIndex--;
            } else if (index == this.currentIndex && this.currentIndex >= this.songs.size() - 1) {
                this.currentIndex = -1;
            }
            this.songs.remove(index);
            if (this.shuffle) {
                // The removed song's original position is read before it is dropped, and larger
                // positions then close the gap. For example, removing slot 3 of [2,3,0,1] drops
                // original 1 and turns [2,3,0] into [1,2,0].
                int intValue = this.shuffleOrder.get(index).intValue();
                this.shuffleOrder.remove(index);
                for (int i = 0; i < this.shuffleOrder.size(); i++) {
                    if (this.shuffleOrder.get(i).intValue() > intValue) {
                        this.shuffleOrder.set(i, Integer.valueOf(this.shuffleOrder.get(i).intValue() - 1));
                    }
                }
            }
            // History entries past the removed slot move down, and an entry for the removed slot
            // is deleted; i2-- rechecks the entry that slid into its place.
            for (int i2 = 0; i2 < this.history.size(); i2++) {
                if (this.history.get(i2).index > index) {
                    this.history.get(i2).index--;
                } else if (index == this.history.get(i2).index) {
                    this.history.remove(i2);
                    i2--;
                }
            }
            this.store.save();
        }
    }

    /**
     * Calls clearSongs and then schedules a full save, which deletes the file because the list is
     * now empty.
     */
    public final synchronized boolean clearQueue() {
        boolean clearSongs;
        clearSongs = clearSongs();
        this.store.save();
        return clearSongs;
    }

    /**
     * Empties songs, the permutation and history, and clears the current position, without saving;
     * returns whether anything was there. setQueue uses it and saves once after refilling.
     */
    public final synchronized boolean clearSongs() {
        boolean z;
        z = !this.songs.isEmpty();
        this.songs.clear();
        this.shuffleOrder.clear();
        this.currentIndex = -1;
        this.history.clear();
        return z;
    }

    public final synchronized ZingSong getCurrentSong() {
        return isValidIndex(this.currentIndex) ? this.songs.get(this.currentIndex) : null;
    }

    /**
     * Ignores the same value and out-of-range positions; a real move schedules only an index save,
     * since the song list is unchanged.
     */
    public final synchronized void setCurrentIndex(int i) {
        if (this.currentIndex != i) {
            if (isValidIndex(i)) {
                this.currentIndex = i;
                this.store.scheduleIndexSave();
            }
        }
    }

    public final synchronized int getCurrentIndex() {
        return this.currentIndex;
    }

    public final synchronized ZingSong getSong(int index) {
        return isValidIndex(index) ? this.songs.get(index) : null;
    }

    /**
     * Returns the live list rather than a copy, so callers read it outside this queue's lock, as
     * QueueStore.saveQueue does.
     */
    public final synchronized List<ZingSong> getSongs() {
        return this.songs;
    }

    /**
     * Returns an ArrayList subList view backed by songs; it throws for bounds outside 0..size.
     */
    public final synchronized List<ZingSong> getSubList(int i, int i2) {
        return this.songs.subList(i, i2);
    }

    public final synchronized boolean hasSongs() {
        return !this.songs.isEmpty();
    }

    final synchronized boolean isEmpty() {
        return this.songs.isEmpty();
    }

    public final synchronized int getSize() {
        return this.songs.size();
    }

    /**
     * Returns null when there is no current song or when the current song is the last; it does not
     * wrap around, unlike getNextSongOrFirst.
     */
    public final synchronized ZingSong getNextSong() {
        ZingSong zingSong;
        if (this.currentIndex != -1 && this.currentIndex != this.songs.size() - 1) {
            zingSong = this.songs.get(this.currentIndex + 1);
        } else {
            zingSong = null;
        }
        return zingSong;
    }

    /**
     * Wraps to the first song at the end of the queue, and also when there is no current song.
     */
    public final synchronized ZingSong getNextSongOrFirst() {
        ZingSong zingSong;
        if (this.songs.isEmpty()) {
            zingSong = null;
        } else if (this.currentIndex != -1 && this.currentIndex != this.songs.size() - 1) {
            zingSong = this.songs.get(this.currentIndex + 1);
        } else {
            zingSong = this.songs.get(0);
        }
        return zingSong;
    }

    /**
     * Returns up to i songs after the current one, wrapping past the end, capped at size-1 so the
     * current song is never repeated; 5 songs with current 3 and i 3 give positions 4, 0, 1.
     * Returns null for an empty queue or for i <= 0, and an empty list when the queue holds one
     * song.
     */
    public final synchronized List<ZingSong> getUpcomingSongs(int i) {
        List<ZingSong> list;
        if (!this.songs.isEmpty() && i > 0) {
            if (i >= this.songs.size()) {
                i = this.songs.size() - 1;
            }
            ArrayList arrayList = new ArrayList();
            if (i > 0) {
                for (int i2 = 0; i2 < i; i2++) {
                    int i3 = this.currentIndex + 1 + i2;
                    if (i3 < 0) {
                        i3 += this.songs.size();
                    } else if (i3 >= this.songs.size()) {
                        i3 -= this.songs.size();
                    }
                    arrayList.add(this.songs.get(i3));
                }
            }
            list = arrayList;
        } else {
            list = null;
        }
        return list;
    }

    /**
     * For each song after the current one, computes SongCacheManager's cache key with i, without
     * keeping the key, and moves that position to the end of history. Nothing happens when there
     * is no current song or when the current song is the last, and the return value is null in
     * every case.
     */
    public final synchronized ZingSong recordUpcomingPlays(int i) {
        ZingSong zingSong = null;
        synchronized (this) {
            if (this.currentIndex != -1 && this.currentIndex != this.songs.size() - 1) {
                for (int i2 = this.currentIndex + 1; i2 < this.songs.size(); i2++) {
                    ZingSong zingSong2 = this.songs.get(i2);
                    SongCacheManager.getInstance();
                    SongCacheManager.getCacheKey(zingSong2, i);
                    addToHistory(i2);
                }
            }
        }
        return zingSong;
    }

    /**
     * Wraps to the first song after the last one and starts at 0 when there is no current song;
     * only the index is saved.
     */
    public final synchronized void next() {
        if (!this.songs.isEmpty()) {
            if (this.currentIndex == -1 || this.currentIndex == this.songs.size() - 1) {
                this.currentIndex = 0;
            } else {
                this.currentIndex++;
            }
            this.store.scheduleIndexSave();
        }
    }

    /**
     * Returns null at the first song or when there is no current song; it does not wrap around,
     * unlike previous().
     */
    public final synchronized ZingSong getPreviousSong() {
        return (this.currentIndex == -1 || this.currentIndex == 0) ? null : this.songs.get(this.currentIndex - 1);
    }

    /**
     * From the first song, or with no current song, moves to the last song.
     */
    public final synchronized void previous() {
        if (!this.songs.isEmpty()) {
            if (this.currentIndex > 0) {
                this.currentIndex--;
            } else {
                this.currentIndex = this.songs.size() - 1;
            }
            this.store.scheduleIndexSave();
        }
    }

    public final synchronized void first() {
        if (!this.songs.isEmpty()) {
            this.currentIndex = 0;
            this.store.scheduleIndexSave();
        }
    }

    public final synchronized void last() {
        if (!this.songs.isEmpty()) {
            this.currentIndex = this.songs.size() - 1;
            this.store.scheduleIndexSave();
        }
    }

    /**
     * Returns false and clears history when history has as many entries as the queue has songs. It
     * does the same when the last 20 entries were recorded within 20000 ms and name 20 consecutive
     * positions ending at the current one, counting back and wrapping past 0. In every other case,
     * including fewer than 20 entries, it returns true and leaves history as it is.
     */
    public final synchronized boolean isHistoryStale() {
        boolean z;
        boolean z2 = true;
        synchronized (this) {
            int size = this.history.size();
            (new Object[1])[0] = Integer.valueOf(size);
            if (size >= this.songs.size()) {
                this.history.clear();
                z = false;
            } else {
                if (size >= 20) {
                    // With 30 songs and current 3, the entries from newest to oldest must be 3, 2,
                    // 1, 0, 29, 28 and so on; one mismatch breaks out and keeps the true result.
                    if (this.history.get(size - 1).timestamp - this.history.get(size - 20).timestamp <= 20000) {
                        int i = size - 1;
                        while (true) {
                            if (i >= size - 20) {
                                // (size - 1) - i is how far entry i sits from the newest entry, so
                                // the expected position is that many steps before currentIndex.
                                int i2 = this.currentIndex - ((size - 1) - i);
                                if (i2 < 0) {
                                    i2 += getSize();
                                }
                                if (this.history.get(i).index != i2) {
                                    break;
                                }
                                i--;
                            } else {
                                this.history.clear();
                                z2 = false;
                                break;
                            }
                        }
                    }
                }
                z = z2;
            }
        }
        return z;
    }
}
