/*
 * One two-field adapter serving several callback interfaces: each method casts owner and delegate
 * to the types it needs, so which methods an instance can serve depends on what it was constructed
 * with. The paths restore a saved playlist into a PlaylistManager, check whether stored events
 * exist for a transport context, and chain two subscribe callbacks. Others emit recent albums, run
 * a storage write, and record the outcome of a remote-config fetch.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import vng.zing.mp3.player.PlaylistManager;
import vng.zing.mp3.player.PlaylistPersistence;

public final class DelegatingCallback implements EventStore.Listener, PlaylistPersistence.LoadCallback, ConfigSource.Listener, Subscribable2.SubscribeCallback, Continuation, Executable {
    public final Object delegate;
    public final Object owner;

    public DelegatingCallback(Object owner, Object delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override // vng.zing.mp3.player.PlaylistPersistence.LoadCallback
    public final void onLoaded(PlaylistPersistence.SavedPlaylist savedPlaylist) {
        PlaylistManager playlistManager = (PlaylistManager) this.owner;
        PlaylistPersistence.LoadCallback loadCallback = (PlaylistPersistence.LoadCallback) this.delegate;
        synchronized (playlistManager) {
            // Restores only into an empty manager and from a non-null save; the delegate is still
            // notified either way, with the same argument and under the manager's lock.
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
                        // remove(int) drops by position, which matches the value here because the
                        // order was just filled with 0..n-1. Example: with 4 songs and index 2,
                        // [0,1,2,3] becomes [0,1,3], shuffles to e.g. [3,0,1], then becomes
                        // [2,3,0,1]. The index must lie within the song list or remove throws.
                        playlistManager.shuffleOrder.remove(playlistManager.currentIndex);
                        Collections.shuffle(playlistManager.shuffleOrder);
                        playlistManager.shuffleOrder.add(0, Integer.valueOf(playlistManager.currentIndex));
                    } else {
                        // With no songs the order holds only the saved index.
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

    @Override // unnamed.EventStore.Listener
    public final Object apply(final Object db) {
        EventStore eventStore = (EventStore) this.owner;
        TransportContext transportContext = (TransportContext) this.delegate;
        SQLiteDatabase database = (SQLiteDatabase) db;
        // No context row means no events, answered without a query.
        Long l = EventStore.findContextId(database, transportContext);
        // Otherwise the result is whatever readCursor, with CursorReader(3), makes of a query for
        // at most one events row with that context id.
        return l == null ? Boolean.FALSE
                : (Boolean) EventStore.readCursor(eventStore.getDatabase()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{l.toString()}), new CursorReader(3));
    }

    @Override // unnamed.Subscribable2.SubscribeCallback
    public final void onSubscribe(final Emitter emitter) {
        Subscribable2.SubscribeCallback subscribeCallback = (Subscribable2.SubscribeCallback) this.owner;
        Subscribable2.SubscribeCallback subscribeCallback2 = (Subscribable2.SubscribeCallback) this.delegate;
        // Owner runs before delegate, both with the same emitter; an exception from the owner
        // stops the delegate call.
        subscribeCallback.onSubscribe(emitter);
        subscribeCallback2.onSubscribe(emitter);
    }

    @Override
    public final void subscribe(final Observer observer) {
        // Emits a single onNext with the recent albums loaded from the owner repository's context
        // for the delegate string; no completion signal is sent here.
        observer.onNext(new RecentAlbumRepository(((AppRepository) this.owner).context).loadRecent(0, (String) this.delegate));
    }

    @Override
    public final Object execute() {
        EventWriter eventWriter = (EventWriter) this.owner;
        TransportContext transportContext = (TransportContext) this.delegate;
        return eventWriter.storage.write(transportContext);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(final Task task) {
        ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.owner;
        Date date = (Date) this.delegate;
        int[] values = ConfigFetchHandler.k;
        // Success stores status -1 and the delegate Date's time as the last fetch time, inside the
        // metadata client's lock.
        if (task.isSuccessful()) {
            ConfigMetadataClient metadataClient = configFetchHandler.h;
            synchronized (metadataClient.b) {
                metadataClient.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            // A failed task with no exception records nothing; a throttled fetch takes h.g(), and
            // any other exception takes h.f().
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    configFetchHandler.h.g();
                } else {
                    configFetchHandler.h.f();
                }
            }
        }
        // Returns the task itself, so the next continuation sees the same result or failure.
        return task;
    }
}
