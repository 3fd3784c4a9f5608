/*
 * Exposes the bound player service to the rest of the app as static calls. The forwarding methods
 * first check the cached service proxy. When it is null they start a bind and return a fallback
 * such as null, false, 0 or -1 without doing the work, and the request is not replayed after
 * connection. When the proxy is set they forward the call and catch any exception. The connecting
 * flag keeps one bind in flight. Callers that must act once the proxy exists register a
 * ConnectionCallback, which runs once on connection. Song lists are filtered for playability and
 * are sent or read in chunks.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quadeno.mp3.data.model.UserInfoMapping;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;
import java.util.List;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.player.PlayerService;

/**
 * All state is static, so the one binding, proxy and callback list are shared by every caller in
 * the process.
 */
public class PlayerBridge {

    /**
     * Implemented by callers that must wait for the service proxy; each registered instance is
     * called on the main thread, where Android delivers onServiceConnected, and is then forgotten.
     */
    public interface ConnectionCallback {
        void onServiceConnected();
    }

    /**
     * Set in onServiceConnected and cleared when the binding dies. While it is null, every facade method falls back to
     * bindService.
     */
    private static PlayerController playerService = null;
    /**
     * True from the moment a bind is requested until the connection reports back or the request
     * throws; bindService does nothing while it is set, so many facade calls made before
     * connection produce a single bind.
     */
    private static boolean connecting = false;
    /**
     * Pending callbacks, created lazily by addCallback and set back to null after they run; every
     * access except the first null check in onServiceConnected holds the PlayerBridge class lock.
     */
    private static List<ConnectionCallback> connectionCallbacks;
    // Song lists are sent to and read from the service in chunks of this size
    private final static int maxBatchSize = AndroidUtils.isLowEndDevice() ? 40 : 50;

    /**
     * The single connection object, passed to every bindService call and to unbindService when the
     * binding dies.
     */
    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Object[] objArr = new Object[]{Integer.valueOf(android.os.Process.myPid())};
            // Cleared before the proxy is stored so that a later loss of the binding can start a
            // new bind.
            connecting = false;
            // Wraps the binder in the interface proxy; from here on the facade methods forward
            // instead of binding.
            playerService = PlayerController.PlayerControllerStub.asInterface(iBinder);
            if (connectionCallbacks != null) {
                // The list is checked again inside the lock because addCallback or removeCallback
                // may have changed it since the unlocked check above.
                synchronized (PlayerBridge.class) {
                    Object[] objArr2 = new Object[1];
                    objArr2[0] = Integer.valueOf(connectionCallbacks == null ? 0 : connectionCallbacks.size());
                    if (!(connectionCallbacks == null || connectionCallbacks.size() <= 0)) {
                        // The loop re-reads size() and the class lock is re-entrant, so a callback
                        // that registers another callback on this thread has it run in the same
                        // pass before the list is dropped.
                        for (int i = 0; i < connectionCallbacks.size(); i++) {
                            if (connectionCallbacks.get(i) != null) {
                                ((ConnectionCallback) connectionCallbacks.get(i)).onServiceConnected();
                            }
                        }
                        // Clearing and dropping the list makes each registration run at most once.
                        connectionCallbacks.clear();
                        connectionCallbacks = null;
                    }
                    objArr2 = new Object[1];
                    objArr2[0] = Integer.valueOf(connectionCallbacks == null ? 0 : connectionCallbacks.size());
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // Only the flag is reset; playerService keeps the old proxy, so until onBindingDied or
            // a new connection, forwarded calls still go to it and any failure ends in each
            // method's catch.
            connecting = false;
        }

        @Override
        public final void onBindingDied(ComponentName componentName) {
            // A dead binding cannot recover on its own, so it is released and a fresh bind is
            // started at once.
            connecting = false;
            playerService = null;
            // Wrapped in try so that an exception from unbindService still lets the rebind below
            // run.
            try {
                Context context = MainApplication.getAppContext();
                if (context != null) {
                    context.unbindService(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bindService();
        }
    };

    /**
     * Stops the started service but leaves the binding and playerService as they are; under
     * Android's rules a service that is still bound keeps running until its clients unbind.
     */
    public static void stopPlayerService() {
        try {
            connecting = false;
            Context context = MainApplication.getAppContext();
            Intent intent = new Intent(context, PlayerService.class);
            if (context != null) {
                context.stopService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            connecting = false;
        }
    }

    /**
     * Starts the service and then binds to it, so it runs as a started service as well as a bound
     * one and outlives the binding; does nothing while a bind is already pending.
     */
    private static void bindService() {
        if (!connecting) {
            try {
                Context context;
                // Set before the calls below so that repeated facade calls during the bind do not
                // issue a second request.
                connecting = true;
                context = MainApplication.getAppContext();
                Intent intent = new Intent(context, PlayerService.class);
                if (context != null) {
                    context.startService(intent);
                    // The flag value 65 is Context.BIND_AUTO_CREATE (1) combined with
                    // Context.BIND_IMPORTANT (64).
                    context.bindService(intent, connection, 65);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the flag on an exception lets the next facade call try to bind again.
                connecting = false;
            }
        }
    }

    /**
     * Schedules bindService on the main looper after 3000 ms on first launch or 1000 ms otherwise;
     * if a bind is already pending when it fires, nothing happens.
     */
    public static void bindDelayed(boolean firstLaunch) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                bindService();
            }
        }, firstLaunch ? 3000 : 1000);
    }

    /**
     * True whenever a proxy is cached; it does not check that the remote process is still alive.
     */
    public static boolean isServiceConnected() {
        return playerService != null;
    }

    /**
     * Registers the callback once, ignoring duplicates by equals, and starts a bind if no proxy
     * exists. If the proxy already exists, the callback is queued but not run until a later
     * onServiceConnected, because only that method invokes the list.
     */
    public static void addCallback(ConnectionCallback connectionCallback) {
        synchronized (PlayerBridge.class) {
            if (connectionCallbacks == null) {
                connectionCallbacks = new ArrayList<>();
            }
            if (!connectionCallbacks.contains(connectionCallback)) {
                connectionCallbacks.add(connectionCallback);
            }
        }
        if (playerService == null) {
            bindService();
        }
    }

    /**
     * Does nothing for null, an empty list or a callback that is not present; it only removes
     * pending callbacks, so it has no effect once they have run.
     */
    public static void removeCallback(ConnectionCallback connectionCallback) {
        synchronized (PlayerBridge.class) {
            if (!(connectionCallbacks == null || connectionCallbacks.size() == 0 || connectionCallback == null)) {
                connectionCallbacks.remove(connectionCallback);
            }
        }
    }

    public static void setShuffleEnabled(boolean i) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.setShuffle(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source string and flag are forwarded unchanged; while unbound the request is dropped.
     */
    public static void playSource(String str, boolean z) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.loadSource(str, z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 both when unbound and when the remote call fails, so callers must treat -1 as no
     * position.
     */
    static int getPlayingIndex() {
        if (playerService == null) {
            bindService();
            return -1;
        }
        try {
            return playerService.getQueuePosition();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null rather than an empty array when unbound or on failure.
     */
    public static int[] getQueueOrder() {
        if (playerService == null) {
            bindService();
            return null;
        }
        try {
            return playerService.getIndexOrder();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false only when no proxy exists.
     */
    public static boolean addSong(ZingSong zingSong) {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            playerService.addSong(zingSong);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Sends the list as a sequence of setPlaylist calls of at most maxBatchSize songs. It works on
     * a sanitized copy, so the caller's list is left intact. It returns false when unbound, when
     * nothing playable remains, or when a remote call throws.
     */
    private static boolean addSongsInBatches(List<ZingSong> list) {
        if (playerService == null) {
            bindService();
        } else {
            try {
                List arrayList = new ArrayList(list);
                sanitizeSongs(arrayList);
                int size = arrayList.size();
                if (size == 0) {
                    return false;
                }
                // A list shorter than maxBatchSize goes in one call; a list of exactly
                // maxBatchSize enters the loop, which also sends it as one chunk.
                if (size < maxBatchSize) {
                    playerService.setPlaylist(arrayList);
                } else {
                    List arrayList2 = new ArrayList(maxBatchSize);
                    // With 120 songs and a batch of 50, the chunks are [0,50), [50,100) and
                    // [100,120); Math.min caps the last end at size.
                    for (int i = 0; i < size; i += maxBatchSize) {
                        arrayList2.addAll(arrayList.subList(i, Math.min(maxBatchSize + i, size)));
                        playerService.setPlaylist(arrayList2);
                        // The same buffer serves every chunk, so it is emptied after each call
                        // before the next chunk is added.
                        arrayList2.clear();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Filters the list in place; its callers ignore the returned index.
     */
    private static int sanitizeSongs(List<ZingSong> list) {
        return sanitizeSongsAt(list, 0);
    }

    /**
     * Removes unplayable songs from the list in place and returns index i adjusted to keep
     * pointing into the shrunken list, clamped to [0, size-1]; a null or emptied list gives 0.
     */
    public static int sanitizeSongsAt(List<ZingSong> list, int i) {
        if (list != null) {
            ZingSong zingSong;
            for (int i2 = 0; i2 < list.size(); i2++) {
                zingSong = (ZingSong) list.get(i2);
                UserSessionManager.getInstance();
                // Playability depends on the user's premium status and the flag from
                // MainApplication.isEnabled().
                if (!zingSong.isPlayable(UserSessionManager.isPremium(), MainApplication.isEnabled())) {
                    list.remove(i2);
                    // Stepping back makes the next pass look at the element that slid into slot i2
                    // after the removal.
                    i2--;
                    // Any removal at or before i shifts i down by one. With [A,B,C,D] and i=2,
                    // removing B gives i=1, still C, while removing C itself gives i=1, now B.
                    if (i2 < i) {
                        i--;
                    }
                }
            }
            // An index past the end, whether passed in or left after removals, moves to the last
            // song.
            if (i >= list.size()) {
                i = list.size() - 1;
            }
            // An empty list makes the step above set -1, which this raises to 0.
            if (i < 0) {
                i = 0;
            }
            return i;
        }
        return 0;
    }

    public static void clearQueue() {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.clearQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other getters, a failure here returns 0 without printing the stack trace.
     */
    public static int getQueueSize() {
        if (playerService == null) {
            bindService();
            return 0;
        }
        try {
            return playerService.getPlaybackState();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the whole queue in one call when it holds at most maxBatchSize songs, or else in
     * ranges of maxBatchSize. Returns null when unbound or when a call fails before the ranged
     * reads begin; a failure partway through the ranges returns the songs gathered so far.
     */
    public static List<ZingSong> getQueue() {
        List<ZingSong> arrayList = null;
        if (playerService == null) {
            bindService();
        } else {
            try {
                int playbackState = playerService.getPlaybackState();
                // The threshold is inclusive here, while addSongsInBatches sends a single call
                // only below maxBatchSize.
                if (playbackState <= maxBatchSize) {
                    return playerService.getPlaylist();
                }
                arrayList = new ArrayList(playbackState);
                // For 120 songs and a batch of 50 this requests (0,50), (50,100) and (100,120),
                // with the end capped at the count by Math.min.
                for (int i = 0; i < playbackState; i += maxBatchSize) {
                    arrayList.addAll(playerService.getPlaylistRange(i, Math.min(maxBatchSize + i, playbackState)));
                }
                return arrayList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * A null result can mean no proxy or a failed call, not only that nothing is current.
     */
    public static ZingSong getCurrentSong() {
        if (playerService == null) {
            bindService();
            return null;
        }
        try {
            return playerService.getCurrentSong();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ZingSong getNextSong() {
        if (playerService == null) {
            bindService();
            return null;
        }
        try {
            return playerService.getNextSong();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ZingSong getPreviousSong() {
        if (playerService == null) {
            bindService();
            return null;
        }
        try {
            return playerService.getPreviousSong();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * -1 when unbound or on failure, matching getPlayingIndex.
     */
    public static int getCurrentIndex() {
        if (playerService == null) {
            bindService();
            return -1;
        }
        try {
            return playerService.getCurrentIndex();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static boolean isPrepared() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.isPlayerReady();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When no proxy exists, false is returned without any request for focus being made.
     */
    public static boolean requestAudioFocus() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.requestAudioFocus();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void removeSong(ZingSong zingSong) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.removeSong(zingSong);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserInfo(UserInfoMapping userInfoMapping) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.setUserInfo(userInfoMapping);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While unbound the play request is lost; a caller that needs it to take effect can wait
     * through addCallback.
     */
    public static void play() {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void enqueueSong(ZingSong song) {
        if (playerService == null) {
            bindService();
        } else {
            try {
                playerService.enqueueSong(song);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void playAt(int index) {
        if (playerService == null) {
            bindService();
        } else {
            try {
                playerService.setVolume(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sanitizes a copy of songs, moving the start index with the removals, then starts playback
     * from that index. Lists longer than maxBatchSize are rebuilt through clearQueue and chunked
     * setPlaylist calls before play; shorter ones go in a single playSongs call. The result is
     * false on every path.
     */
    public static boolean playList(List<ZingSong> songs, int query) {
        List arrayList = new ArrayList(songs);

        query = sanitizeSongsAt(arrayList, query);

        // When nothing playable is left, nothing is sent and no bind is started.
        if (arrayList.size() != 0) {
            if (playerService == null) {
                bindService();
            } else {
                try {
                    if (arrayList.size() > maxBatchSize) {
                        playerService.clearQueue();
                        playerService.setLooping(false);
                        boolean isRepeating = playerService.isRepeatEnabled();
                        if (isRepeating) {
                            playerService.isShuffling();
                        }
                        // addSongsInBatches filters its own copy again, so the index passed next
                        // lines up with the queue only while playability stays the same between
                        // the two passes.
                        addSongsInBatches(arrayList);
                        playerService.setAudioSession(query);
                        if (isRepeating) {
                            playerService.isShuffling();
                        }
                        playerService.play();
                    } else {
                        playerService.playSongs(arrayList, query);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Replaces the queue with the playable songs from a copy of the list, without choosing a start
     * index. Returns true only when a proxy exists and none of the calls here threw; an empty
     * filtered list returns false without binding.
     */
    public static boolean setQueue(List<ZingSong> songs) {
        List arrayList = new ArrayList(songs);
        sanitizeSongs(arrayList);
        if (arrayList.size() == 0) {
            return false;
        }
        boolean z = false;
        if (playerService == null) {
            bindService();
        } else {
            try {
                // The queue is cleared first on both paths, so the new songs replace it rather
                // than extend it.
                playerService.clearQueue();
                if (arrayList.size() > maxBatchSize) {
                    // Large lists go through the chunked path and are followed by release and
                    // play; small ones are appended and playback is not started here.
                    addSongsInBatches(arrayList);
                    playerService.release();
                    playerService.play();
                } else {
                    playerService.appendPlaylist(arrayList);
                }
                z = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return z;
    }

    public static void setRepeatValue(int i) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.seekTo(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stop() {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void next() {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.next();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playPrevious() {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.previous();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void seekTo(int i) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.seekTo(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False is also the answer when unbound or on failure.
     */
    public static boolean isShuffling() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.isShuffling();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isRepeating() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.isRepeatEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getRepeatValue() {
        if (playerService == null) {
            bindService();
            return 0;
        }
        try {
            return playerService.getPlayMode();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getRepeatMode() {
        if (playerService == null) {
            bindService();
            return 0;
        }
        try {
            return playerService.getRepeatMode();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isPlaying() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isBuffering() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.isLooping();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 0 when unbound or on failure, which callers cannot tell apart from a real position
     * of 0.
     */
    public static int getCurrentPosition() {
        if (playerService == null) {
            bindService();
            return 0;
        }
        try {
            return playerService.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A duration of 0 may also mean there is no proxy or the call failed.
     */
    public static int getDuration() {
        if (playerService == null) {
            bindService();
            return 0;
        }
        try {
            return playerService.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getBufferPercentage() {
        if (playerService == null) {
            bindService();
            return 0;
        }
        try {
            return playerService.getBufferPercentage();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isLoading() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.isPrepared();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When unbound or on failure this returns the code of AudioQuality.K128 instead of 0.
     */
    public static int getVolumeLevel() {
        if (playerService == null) {
            bindService();
            return AudioQuality.K128.getCode();
        }
        try {
            return playerService.getQueueSize();
        } catch (Exception e) {
            e.printStackTrace();
            return AudioQuality.K128.getCode();
        }
    }

    public static void toggleShuffle() {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.shuffle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearLoop() {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.setNotificationVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMuted() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.isBuffering();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isStreaming() {
        if (playerService == null) {
            bindService();
            return false;
        }
        try {
            return playerService.isStreaming();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A listener added while unbound is not registered later; it must be added again after
     * connection, for example from a ConnectionCallback.
     */
    public static void addListener(PlayerEventCallback playerEventCallback) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.registerCallback(playerEventCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While unbound this only starts a bind; nothing is removed.
     */
    public static void removeListener(PlayerEventCallback playerEventCallback) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.unregisterCallback(playerEventCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both when unbound and on failure.
     */
    public static int getAudioSessionId() {
        if (playerService == null) {
            bindService();
            return 0;
        }
        try {
            return playerService.getAudioSessionId();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void setSeekStep(int i) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.setPosition(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As with the other setters, the value is dropped when no proxy exists yet.
     */
    public static void setVolumeStep(int i) {
        if (playerService == null) {
            bindService();
            return;
        }
        try {
            playerService.setBufferSize(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
