/*
 * Keeps the sets of blocked song and artist ids for the logged-in user and answers whether songs,
 * videos and artists are blocked. fetchBlockData loads both sets from the API and swaps them in
 * whole, and the is*Blocked checks start that load until one load succeeds. startPolling runs a
 * poll loop that renews itself, and a poll result can ask for a reload; stopPolling ends the loop
 * for good. The list helpers apply the same checks to mixed song and video lists. Login checks go
 * through UserSessionManager, whose logout clears these sets and the loaded flag.
 */
package unnamed;

import com.quadeno.mp3.data.model.BlockData;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import rx.schedulers.Schedulers;

import vng.zing.mp3.MainApplication;

public class BlockedContentManager {
    private static volatile BlockedContentManager instance;
    /**
     * Each successful fetch replaces this set instead of filling it in place, so a check already
     * running keeps reading one consistent set. volatile makes the new reference visible to other
     * threads.
     */
    volatile HashSet<String> blockedSongIds;
    volatile HashSet<String> blockedArtistIds;
    /**
     * True while a poll request is in flight; it stops a second loop from starting and is reset
     * before each restart.
     */
    public boolean isPolling;
    public PlaylistStore pollingSubscription;
    /**
     * Only stopPolling sets this, and only the constructor sets it false; once it is true,
     * startPolling no longer subscribes.
     */
    public boolean isStopped;
    /**
     * Stays false after a failed fetch, so the next blocked check retries the load.
     */
    boolean isBlockDataLoaded;
    private boolean isBlockDataLoading;

    private BlockedContentManager() {
        blockedSongIds = new HashSet<>();
        blockedArtistIds = new HashSet<>();
        isStopped = false;
    }

    public static BlockedContentManager getInstance() {
        if (instance == null) {
            synchronized (BlockedContentManager.class) {
                if (instance == null) {
                    instance = new BlockedContentManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts one poll request when none is in flight and a session token exists. Each reply or
     * error clears isPolling and calls this again, so requests repeat back to back until
     * stopPolling is called or the user logs out.
     */
    public final void startPolling() {
        Object[] logArgs = new Object[3];
        logArgs[0] = this.isPolling;
        logArgs[1] = this.isStopped;
        UserSessionManager.getInstance();
        logArgs[2] = UserSessionManager.isLoggedIn();
        if (!this.isPolling) {
            UserSessionManager.getInstance();
            if (UserSessionManager.isLoggedIn()) {
                if (this.pollingSubscription != null) {
                    // Drops the earlier subscription so that only one poll callback chain stays
                    // active.
                    this.pollingSubscription.unsubscribe();
                }
                if (!this.isStopped) {
                    this.isPolling = true;
                    RxObservable polling = ZingApiClient.getInstance().getPollingData()
                            .subscribeOn(Schedulers.newThread());

                    this.pollingSubscription = RxObservable
                            .subscribe(new SubscriberAdapter() {
                                @Override
                                public final void onNext(Object obj) {
                                    final PollingData pollingData = (PollingData) obj;
                                    super.onNext(pollingData);
                                    new StringBuilder("polling ------ success ------ ").append(pollingData);
                                    BlockedContentManager.this.isPolling = false;
                                    // The next poll starts before the block data reload, so a
                                    // reload never delays polling.
                                    BlockedContentManager.this.startPolling();
                                    // Only a payload whose action equals 102 triggers a reload of
                                    // the block lists.
                                    if (pollingData != null && pollingData.action == 102) {
                                        BlockedContentManager.this.fetchBlockData();
                                    }
                                }

                                @Override
                                public final void onCompleted() {
                                    super.onCompleted();
                                }

                                @Override
                                public final void onError(final Throwable e) {
                                    super.onError(e);
                                    new StringBuilder("polling ------ error ------ ").append(e);
                                    BlockedContentManager.this.isPolling = false;
                                    BlockedContentManager.this.startPolling();
                                }
                            }, polling);
                }
            }
        }
    }

    /**
     * Runs at most one load at a time, and only while logged in. On success both sets are rebuilt
     * from the reply and swapped in; a null reply gives two empty sets. On error only the loading
     * flag is cleared, so isBlockDataLoaded stays false and a later check retries.
     */
    public final void fetchBlockData() {
        Object[] logArgs = new Object[2];
        logArgs[0] = this.isBlockDataLoading;
        UserSessionManager.getInstance();
        logArgs[1] = UserSessionManager.isLoggedIn();
        if (!this.isBlockDataLoading) {
            UserSessionManager.getInstance();
            if (UserSessionManager.isLoggedIn()) {
                this.isBlockDataLoading = true;

                RxObservable blockDataApi = ZingApiClient.getInstance().getBlockData()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread());

                RxObservable.subscribe(new SubscriberAdapter() {
                    @Override
                    public final void onNext(Object obj) {
                        BlockData blockData = (BlockData) obj;
                        super.onNext(blockData);
                        BlockedContentManager.this.isBlockDataLoaded = true;
                        BlockedContentManager.this.isBlockDataLoading = false;
                        // Fresh sets are filled first and assigned afterward, so readers never see
                        // a half-built list.
                        final HashSet<String> songIds = new HashSet<>();
                        final HashSet<String> artistIds = new HashSet<>();
                        if (blockData != null) {

                            if (!CollectionUtils.isEmpty(blockData.songs)) {
                                final Iterator<ZingSong> it = blockData.songs.iterator();
                                while (it.hasNext()) {
                                    final ZingSong song = it.next();
                                    songIds.add(song.getId());
                                }
                            }

                            if (!CollectionUtils.isEmpty(blockData.artists)) {
                                final Iterator<ZingArtist> it2 = blockData.artists.iterator();
                                while (it2.hasNext()) {
                                    final ZingArtist artist = it2.next();
                                    artistIds.add(artist.getId());
                                }
                            }
                        }
                        BlockedContentManager.this.blockedSongIds = songIds;
                        BlockedContentManager.this.blockedArtistIds = artistIds;
                        // The queue scan runs only outside the player process, and only when
                        // something is blocked.
                        if (!MainApplication.getInstance().isPlayerProcess && (BlockedContentManager.this.blockedSongIds.size() > 0 || BlockedContentManager.this.blockedArtistIds.size() > 0)) {
                            final List<ZingSong> songs = PlayerBridge.getQueue();
                            final ZingSong curSong = PlayerBridge.getCurrentSong();
                            if (!CollectionUtils.isEmpty(songs)) {
                                // Walks the queue from the end. The index of each blocked entry
                                // that is not the current song goes to
                                // PlayerBridge.setRepeatValue; a blocked current song is left
                                // alone.
                                for (int i = songs.size() - 1; i >= 0; --i) {
                                    final ZingSong song2 = songs.get(i);
                                    if (BlockedContentManager.this.isSongBlocked(song2)) {
                                        if (curSong != null && curSong.getId().equals(song2.getId())) {
                                            (new Object[1])[0] = i;
                                        } else {
                                            (new Object[1])[0] = i;
                                            PlayerBridge.setRepeatValue(i);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        super.onError(e);
                        BlockedContentManager.this.isBlockDataLoading = false;
                    }
                }, blockDataApi);
            }
        }
    }

    /**
     * Counts the songs and videos that the block checks flag. Other ZingBase types never count,
     * and a null list gives 0.
     */
    public final <T extends ZingBase> int countBlocked(ArrayList<T> items) {
        int numBlocked = 0;
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; --i) {
                final ZingBase item = items.get(i);
                if ((item instanceof ZingSong && isSongBlocked((ZingSong) item)) || (item instanceof ZingVideo && isVideoBlocked((ZingVideo) item))) {
                    ++numBlocked;
                }
            }
        }
        return numBlocked;
    }

    public final <T extends ZingBase> ArrayList<T> removeBlocked(ArrayList<T> items) {
        // Walking backward means each removal shifts only items that were already visited.
        for (int i = items.size() - 1; i >= 0; --i) {
            final ZingBase item = items.get(i);
            if (item instanceof ZingSong && isSongBlocked((ZingSong) item)) {
                items.remove(item);
            } else if (item instanceof ZingVideo && isVideoBlocked((ZingVideo) item)) {
                items.remove(item);
            }
        }
        return items;
    }

    /**
     * Removes blocked items and returns where the selection now points. Example: with [A, B, C, D]
     * and index 2 (C), removing B at index 1 lowers the index to 1, which is still C. If C itself
     * is removed, the index stays 2 and now points at D.
     */
    public final <T extends ZingBase> int removeBlockedAdjustIndex(ArrayList<T> items, int selectedIndex) {
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; --i) {
                final ZingBase item = items.get(i);
                if ((item instanceof ZingSong && isSongBlocked((ZingSong) item))
                        || (item instanceof ZingVideo && isVideoBlocked((ZingVideo) item))) {
                    items.remove(item);
                    if (i < selectedIndex) {
                        --selectedIndex;
                    }
                }
            }
            // Clamps the index into the shrunk list. If every item was removed, the size is 0, so
            // the index becomes -1 and then 0. A null list returns the index unchanged.
            if (selectedIndex >= items.size()) {
                selectedIndex = items.size() - 1;
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        }
        return selectedIndex;
    }

    /**
     * A song is blocked when its own id is in the song set or any of its artist ids is in the
     * artist set. If the lists were never loaded, this starts an asynchronous fetch and answers
     * from the current sets, which may still be empty.
     */
    public final boolean isSongBlocked(final ZingSong song) {
        boolean isBlocked = false;
        if (!this.isBlockDataLoaded) {
            this.fetchBlockData();
        }
        if (this.blockedSongIds == null || !this.blockedSongIds.contains(song.getId())) {
            if (this.blockedArtistIds != null && this.blockedArtistIds.size() != 0) {
                final String[] ids = song.getArtistIds();
                if (ids != null) {
                    for (final String id : ids) {
                        if (this.blockedArtistIds.contains(id)) {
                            isBlocked = true;
                            break;
                        }
                    }
                }
            }
        } else {
            isBlocked = true;
        }
        return isBlocked;
    }

    /**
     * Same rules as isSongBlocked, with the video's own id checked against the song id set.
     */
    public final boolean isVideoBlocked(final ZingVideo video) {
        boolean isBlocked = false;
        if (!this.isBlockDataLoaded) {
            this.fetchBlockData();
        }
        if (this.blockedSongIds == null || !this.blockedSongIds.contains(video.getId())) {
            if (this.blockedArtistIds != null && this.blockedArtistIds.size() != 0) {
                final String[] ids = video.getArtistIds();
                if (ids != null) {
                    for (final String id : ids) {
                        if (this.blockedArtistIds.contains(id)) {
                            isBlocked = true;
                            break;
                        }
                    }
                }
            }
        } else {
            isBlocked = true;
        }
        return isBlocked;
    }

    /**
     * Checks only the artist's own id, and starts the same fetch if the lists were never loaded.
     */
    public final boolean isArtistBlocked(final ZingArtist artist) {
        if (!this.isBlockDataLoaded) {
            this.fetchBlockData();
        }
        return this.blockedArtistIds != null && this.blockedArtistIds.contains(artist.getId());
    }

    /**
     * The stop flag is set first, so a reply already in flight cannot restart the loop; then the
     * current subscription is ended.
     */
    public final void stopPolling() {
        this.isStopped = true;
        if (this.pollingSubscription != null) {
            this.pollingSubscription.unsubscribe();
        }
    }
}
