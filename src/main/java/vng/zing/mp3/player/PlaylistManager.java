/*
 * Holds the playback queue, the current position and a play history, and schedules saves through
 * PlaylistPersistence after changes. songs is kept in play order. With shuffle on, songs are
 * stored already shuffled and shuffleOrder[i] is the insertion-order position of songs[i], which
 * unshuffle and applyShuffle use to convert between the two orders. Changes to the list schedule
 * full saves and moves of currentIndex schedule index-only saves, while clear schedules neither.
 * currentIndex is -1 when nothing is selected.
 */
package vng.zing.mp3.player;

import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import unnamed.SongCacheManager;

public final class PlaylistManager {
    public Random random;
    public boolean shuffleEnabled;
    public PlaylistPersistence persistence;
    /**
     * Recording an index removes its older entry first, so the entries run from oldest to newest.
     */
    public ArrayList<HistoryEntry> history;
    public int currentIndex;
    public ArrayList<ZingSong> songs;
    /**
     * Parallel to songs while shuffle is on: entry i holds the insertion position of songs[i].
     */
    public ArrayList<Integer> shuffleOrder;

    /**
     * Returns true when the queue was empty, and in that case the new song becomes current at
     * index 0. With shuffle on, the song is appended at the end of the play order rather than at a
     * random spot, and its shuffleOrder entry is its insertion position.
     */
    public final synchronized boolean addSong(ZingSong song) {
        boolean wasEmpty = this.songs.isEmpty();
        this.songs.add(song);
        if (this.shuffleEnabled) {
            if (!wasEmpty)
                this.shuffleOrder.add(this.songs.size() - 1);
            else {
                this.shuffleOrder = new ArrayList<>();
                this.shuffleOrder.add(0);
                this.currentIndex = 0;
            }
        } else if (wasEmpty) {
            this.currentIndex = 0;
        }
        this.persistence.scheduleSave();
        return wasEmpty;
    }

    /**
     * Null or empty input changes nothing and returns false. With shuffle on and an empty queue,
     * the batch goes in random order; otherwise it is appended in the given order. Example: three
     * songs added to an empty shuffled queue might give shuffleOrder [2,0,1], so songs holds input
     * items 2, 0 and 1.
     */
    public final synchronized boolean addSongs(List<ZingSong> songs) {
        if (songs == null || songs.size() == 0)
            return false;
        boolean wasEmpty = this.songs.isEmpty();
        int originalSize = this.songs.size();
        int count = songs.size();
        if (this.shuffleEnabled) {
            if (this.songs.isEmpty()) {
                this.shuffleOrder = new ArrayList(count);
                for (int i = 0; i < count; ++i)
                    this.shuffleOrder.add(Integer.valueOf(i));
                Collections.shuffle(this.shuffleOrder);
                for (int i = 0; i < this.shuffleOrder.size(); ++i)
                    this.songs.add(songs.get(this.shuffleOrder.get(i)));
                this.currentIndex = 0;
            } else {
                this.songs.addAll(songs);
                for (int i = 0; i < count; ++i)
                    this.shuffleOrder.add(originalSize + i);
            }
        } else {
            this.songs.addAll(songs);
            if (wasEmpty)
                this.currentIndex = 0;
        }
        this.persistence.scheduleSave();
        return wasEmpty;
    }

    /**
     * Does nothing with no current song or when the current song is last. Otherwise it visits each
     * later song in order, asks SongCacheManager for its key at the given quality and records the
     * index in history, so the queue's last song becomes the newest history entry.
     */
    public final synchronized void prefetchFrom(int quality) {
        if (this.currentIndex == -1 || this.currentIndex == this.songs.size() - 1)
            return;
        for (int i = this.currentIndex + 1; i < this.songs.size(); ++i) {
            ZingSong song = this.songs.get(i);
            SongCacheManager.getCacheKey(song, quality);
            recordHistory(i);
        }
    }

    public final synchronized ZingSong getCurrentSong() {
        return isValidIndex(this.currentIndex) ? this.songs.get(this.currentIndex) : null;
    }

    public final synchronized int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Returns null at the end of the queue. Unlike next, it does not wrap to the first song.
     */
    public final synchronized ZingSong peekNext() {
        if (this.currentIndex == -1 || this.currentIndex == this.songs.size() - 1)
            return null;
        return this.songs.get(this.currentIndex + 1);
    }

    /**
     * Returns the internal list itself, so the caller sees any later changes made here.
     */
    public final synchronized ArrayList getSongs() {
        return this.songs;
    }

    public final synchronized int size() {
        return this.songs.size();
    }

    public final synchronized boolean hasSongs() {
        return !this.songs.isEmpty();
    }

    public final synchronized boolean isEmpty() {
        return this.songs.isEmpty();
    }

    public final synchronized void selectFirst() {
        if (this.songs.isEmpty())
            return;
        this.currentIndex = 0;
        this.persistence.scheduleIndexSave();
    }

    public final synchronized void selectLast() {
        if (this.songs.isEmpty())
            return;
        this.currentIndex = this.songs.size() - 1;
        this.persistence.scheduleIndexSave();
    }

    /**
     * Returns whether anything was removed. It schedules no save itself; setPlaylist schedules one
     * after refilling the queue.
     */
    public final synchronized boolean clear() {
        boolean notEmpty = !this.songs.isEmpty();
        this.songs.clear();
        this.shuffleOrder.clear();
        this.currentIndex = -1;
        this.history.clear();
        return notEmpty;
    }

    /**
     * Keeps currentIndex, shuffleOrder and history pointing at the same songs after a removal.
     * Example with five songs and current 2: removing 0 moves current to 1. Removing 2 leaves
     * current at 2, which now names the song that followed. Removing the current song while it is
     * last sets current to -1.
     */
    public final synchronized void removeAt(int index) {
        if (!isValidIndex(index))
            return;
        if (index < this.currentIndex) {
            --this.currentIndex;
        } else if (index == this.currentIndex && this.currentIndex >= this.songs.size() - 1) {
            this.currentIndex = -1;
        }
        this.songs.remove(index);
        if (this.shuffleEnabled) {
            // shuffleOrder is indexed by play position, so index is the same position here as in
            // songs. Larger insertion positions then shift down by one, so the list stays a
            // permutation of 0..size-1.
            int removedPosition = this.shuffleOrder.get(index);
            this.shuffleOrder.remove(index);
            for (int i = 0; i < this.shuffleOrder.size(); ++i)
                if (this.shuffleOrder.get(i) > removedPosition)
                    this.shuffleOrder.set(i, this.shuffleOrder.get(i) - 1);
        }
        // Entries above the removed index shift down. The removed song's entry is dropped, and i
        // steps back so the next entry is not skipped.
        for (int i = 0; i < this.history.size(); ++i)
            if (this.history.get(i).index > index) {
                this.history.get(i).index--;
            } else if (index == this.history.get(i).index) {
                this.history.remove(i);
                i--;
            }
        this.persistence.scheduleSave();
    }

    /**
     * An unchanged or out-of-range index is ignored, and no save is scheduled.
     */
    public final synchronized void setCurrentIndex(int index) {
        if (this.currentIndex == index)
            return;
        if (!isValidIndex(index))
            return;
        this.currentIndex = index;
        this.persistence.scheduleIndexSave();
    }

    /**
     * Works the same as recordHistory(currentIndex), so with no selection it records -1.
     */
    public final synchronized void recordCurrentInHistory() {
        for (int i = 0; i < this.history.size(); ++i)
            if (this.currentIndex == this.history.get(i).index) {
                this.history.remove(i);
                break;
            }
        this.history.add(new HistoryEntry(this.currentIndex, System.currentTimeMillis()));
    }

    /**
     * Wraps from the last song, or from no selection, to the first song.
     */
    public final synchronized void next() {
        if (this.songs.isEmpty())
            return;
        if (this.currentIndex == -1 || this.currentIndex == this.songs.size() - 1)
            this.currentIndex = 0;
        else
            ++this.currentIndex;
        this.persistence.scheduleIndexSave();
    }

    /**
     * Wraps from the first song, or from -1, to the last song.
     */
    public final synchronized void previous() {
        if (this.songs.isEmpty())
            return;
        if (this.currentIndex > 0)
            --this.currentIndex;
        else
            this.currentIndex = this.songs.size() - 1;
        this.persistence.scheduleIndexSave();
    }

    public final synchronized void recordHistory(int index) {
        for (int i = 0; i < this.history.size(); ++i)
            if (index == this.history.get(i).index) {
                this.history.remove(i);
                break;
            }
        this.history.add(new HistoryEntry(index, System.currentTimeMillis()));
    }

    /**
     * Replaces the queue and returns whether the previous queue held songs. With shuffle on, the
     * song at startIndex goes first and the rest are shuffled behind it, so playback starts at 0.
     * Example: four songs with startIndex 2 give shuffleOrder [2, then 0, 1 and 3 in random
     * order], and songs[0] is input item 2.
     */
    public final synchronized boolean setPlaylist(int startIndex, List songs) {
        boolean notEmpty = clear();
        int count = songs.size();
        if (this.shuffleEnabled) {
            this.shuffleOrder = new ArrayList(count);
            this.shuffleOrder.add(startIndex);
            List remaining = new ArrayList(count - 1);
            for (int i = 0; i < count; ++i)
                if (i != startIndex)
                    remaining.add(i);
            Collections.shuffle(remaining);
            this.shuffleOrder.addAll(remaining);
            for (int i = 0; i < count; ++i)
                this.songs.add((ZingSong)songs.get(this.shuffleOrder.get(i)));
            this.currentIndex = 0;
        } else {
            this.songs.addAll(songs);
            this.currentIndex = startIndex;
        }
        this.persistence.scheduleSave();
        return notEmpty;
    }

    /**
     * Puts songs back in insertion order using shuffleOrder, and maps currentIndex and every
     * history index to those songs' insertion positions. Example: shuffleOrder [2,0,1] with
     * current 0 moves songs[0] to slot 2 and sets current to 2.
     */
    public final void unshuffle() {
        if (isEmpty())
            return;
        ZingSong[] restored = new ZingSong[this.songs.size()];
        for (int i = 0; i < this.songs.size(); ++i)
            restored[this.shuffleOrder.get(i)] = this.songs.get(i);
        this.songs = new ArrayList(Arrays.asList(restored));
        this.currentIndex = this.currentIndex == -1 ? -1 : this.shuffleOrder.get(this.currentIndex);
        for (HistoryEntry entry : this.history)
            entry.index = this.shuffleOrder.get(entry.index);
    }

    /**
     * Reorders songs from insertion order into the order shuffleOrder gives. History indices are
     * mapped to play positions by searching shuffleOrder, while currentIndex is set to 0 rather
     * than mapped.
     */
    public final void applyShuffle() {
        if (isEmpty())
            return;
        ArrayList shuffled = new ArrayList(this.songs.size());
        for (int i : this.shuffleOrder)
            shuffled.add(this.songs.get(i));
        this.songs = shuffled;
        this.currentIndex = 0;
        for (HistoryEntry entry : this.history)
            for (int i = 0; i < this.shuffleOrder.size(); ++i)
                if (entry.index == this.shuffleOrder.get(i)) {
                    entry.index = i;
                    break;
                }
    }

    public final boolean isValidIndex(int index) {
        if (index < 0 || index >= this.songs.size())
            return false;
        return true;
    }

    /** A restored queue is taken only while this one is empty; loadCallback is told either way. */
    public final void onRestored(PlaylistPersistence.SavedPlaylist savedPlaylist, PlaylistPersistence.LoadCallback loadCallback) {
        // The saved list is adopted as it is. With shuffle on, a fresh shuffleOrder is built from
        // positions 0..n-1 with the restored index moved to the front.
        PlaylistManager playlistManager = this;
        synchronized (playlistManager) {
            if (playlistManager.isEmpty() && savedPlaylist != null) {
                playlistManager.songs = savedPlaylist.songs;
                if (playlistManager.shuffleEnabled) {
                    playlistManager.shuffleOrder = new ArrayList(playlistManager.songs.size());
                    for (int i = 0; i < playlistManager.songs.size(); i++) {
                        playlistManager.shuffleOrder.add(Integer.valueOf(i));
                    }
                    playlistManager.currentIndex = savedPlaylist.index;
                    // Keep the restored song first, shuffle the rest
                    if (!playlistManager.shuffleOrder.isEmpty()) {
                        // remove(int) removes by position. The list still holds 0..n-1 at this
                        // point, so that position equals the restored index.
                        playlistManager.shuffleOrder.remove(playlistManager.currentIndex);
                        Collections.shuffle(playlistManager.shuffleOrder);
                        playlistManager.shuffleOrder.add(0, Integer.valueOf(playlistManager.currentIndex));
                    } else {
                        playlistManager.shuffleOrder.add(Integer.valueOf(playlistManager.currentIndex));
                    }
                } else {
                    playlistManager.currentIndex = savedPlaylist.index;
                }
            }
            if (loadCallback != null) {
                loadCallback.onLoaded(savedPlaylist);
            }
        }
    }

    public final class HistoryEntry {
        public int index;
        public final long timestamp;

        public HistoryEntry(int index, long timestamp) {
            this.index = index;
            this.timestamp = timestamp;
        }
    }
}
