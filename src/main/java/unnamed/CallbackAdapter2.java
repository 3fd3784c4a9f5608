/*
 * One adapter for many callback interfaces. Each interface method casts target to the type its
 * caller needs, and applyMetadata, onSubscribe, resolve and then also switch on kind to choose
 * between two behaviors. The kind and target passed to the constructor must match the interface
 * the instance is handed out as, because a mismatched target fails with ClassCastException at the
 * cast. The only state is the two final fields; all work goes through target or the arguments.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import vng.zing.mp3.fragment.PlayingListFragment;

public final class CallbackAdapter2 implements MetadataCallback, ResultListener, LazyDependency.SubscribeCallback, Continuation, OnSuccessListener, ValueCallback, SaveTask, ProgressCallback, ErrorCallback {
    /**
     * applyMetadata branches on 0, onSubscribe on 5, resolve on 0 and then on 6; every other value
     * takes each method's default branch.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void applyMetadata(Object gallery) {
        switch (kind) {
            case 0: {
                ZingSong song = (ZingSong) this.target;
                // Cast the incoming ZingSongInfo
                ZingSongInfo info = (ZingSongInfo) gallery;

                // getClass() makes a null info fail with NullPointerException before any field is
                // written, while a null song leaves info unchanged.
                info.getClass();

                if (song != null) {
                    info.setSource(song.source);
                    info.position = song.position;
                    info.lyricsUrl = song.lyricsUrl;
                    info.albumTitle = song.albumTitle;
                }
                break;
            }
            default: {
                // Cast the incoming ZingList
                ZingList zingList = (ZingList) gallery;
                // Copy the song list so matched entries can be removed
                List<ZingSong> remainingItems = new ArrayList<>((List) this.target);

                // Each info takes source, position, lyricsUrl and albumTitle from the first unused
                // song with an equal id, and infos without a match keep their values. For example,
                // infos [a, a] with songs [a1, a2] of id a get a1 and a2 in turn, and the list
                // held in target is never modified.
                for (ZingSongInfo info : (ArrayList<ZingSongInfo>) zingList.getItemList()) {
                    for (ZingSong nextItem : (List<ZingSong>) remainingItems) {
                        if (nextItem.getId().equals(info.getId())) {

                            info.setSource(nextItem.source);
                            info.position = nextItem.position;
                            info.lyricsUrl = nextItem.lyricsUrl;
                            info.albumTitle = nextItem.albumTitle;

                            // Entry consumed, remove from remaining list
                            remainingItems.remove(nextItem);
                            // Leaving the inner loop right after the removal is what makes it
                            // valid, because advancing the for-each iterator afterwards would
                            // throw ConcurrentModificationException.
                            break; // move to next info
                        }
                    }
                }
                break;
            }
        }
    }


    @Override
    public void onResult(HashHelper hashHelper) {
        ReactiveStore store = (ReactiveStore) this.target;

        // Both steps run under the store's lock, so with a BufferingSubscription the pendingItems
        // list records items in the same order as they are applied.
        synchronized (store) {

            if (store.subscription instanceof BufferingSubscription) {
                store.pendingItems.add(hashHelper);
            }

            store.subscription.apply(hashHelper);
        }
    }


    @Override
    public void onSubscribe(DependencyProvider provider) {
        switch (this.kind) {
            // Case 5 stores the provider's MetricStore in report.deferredValue, and the default
            // branch stores a SessionSettings in settingsRef. Both branches fail fast on a null
            // target.
            case 5:
                DeferredHolder report = (DeferredHolder) this.target;
                report.getClass();
                Log.isLoggable("FirebaseCrashlytics", 3);

                MetricStore metricStore = (MetricStore) provider.get();

                report.deferredValue.set(metricStore);

                break;
            default:
                SettingsHolder memCache = (SettingsHolder) this.target;
                memCache.getClass();
                SessionSettings sessionSettings = (SessionSettings) provider.get();
                memCache.settingsRef.set(sessionSettings);
                break;
        }
    }


    @Override
    public Object resolve(Resolver resolver) {
        // Kind 0 ignores the resolver and returns target as a fixed value. Any other kind passes
        // target as a QualifiedKey, with the resolver, to FirebaseMessagingRegistrar.a.
        switch (this.kind) {
            case 0:
                return this.target;
            default:
                return FirebaseMessagingRegistrar.a((QualifiedKey) this.target, resolver);
        }
    }


    @Override
    public void loadHistory(HistoryEmitter historyEmitter) {
        // Get the application context from the repository
        Context context = ((HistoryRepository) this.target).appContext;
        NullChecks.checkNotNullParameter(context, "appContext");

        ArrayList historyList = new ArrayList();
        Cursor cursor = null;

        // Reads his_content from HISTORY_URI rows, newest _id first, and stops at three, so five
        // rows yield the three highest ids. With no resolver or cursor the list stays empty, and
        // after an exception the rows already read are still emitted once.
        try {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor find = null;

                if (contentResolver != null) {
                    find = contentResolver.query(MusicContract.HISTORY_URI, null, null, null, "_id DESC");
                }

                cursor = find;
                if (cursor != null) {
                    while (cursor.moveToNext()) {

                        String historyEntry = cursor.getString(cursor.getColumnIndex("his_content"));
                        historyList.add(historyEntry);
                        if (historyList.size() >= 3) {
                            break;
                        }

                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        historyEmitter.onNext(historyList);
    }

    @Override
    public void refreshPlaylist(CompletionCallback completionCallback) {
        PlayingListFragment plf = (PlayingListFragment) this.target;

        NullChecks.checkNotNullParameter(plf, "this$0");

        // Copy current queue metadata
        plf.queueSongs = new ArrayList(PlayerClient.getQueue());
        plf.queueIndex = PlayerClient.getQueueIndex();

        completionCallback.onComplete();
    }


    @Override
    public void onSuccess(Object o) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        TopicSyncTask syncTask = (TopicSyncTask) o;
        // Nothing is scheduled unless f.b() is true and the task's store has a queued entry.
        if (!firebaseMessaging.f.b() || syncTask.store.peek() == null) {
            return;
        }

        boolean scheduled;
        // syncScheduled is read under the task's lock, and scheduleSync(0L) runs only when no sync
        // is marked as scheduled.
        synchronized (syncTask) {
            scheduled = syncTask.syncScheduled;
        }
        if (scheduled) {
            return;
        }
        syncTask.scheduleSync(0L);
    }


    @Override
    public void onTouchExplorationStateChanged(boolean z) {
        TextView textView;
        DropdownPresenter presenterView = (DropdownPresenter) this.target;
        textView = presenterView.textView;
        // This only applies to a non-editable field (input type 0, InputType.TYPE_NULL). With
        // touch exploration on, the icon gets IMPORTANT_FOR_ACCESSIBILITY_NO (2), and otherwise
        // IMPORTANT_FOR_ACCESSIBILITY_YES (1).
        if (textView != null && textView.getInputType() == 0) {
            int importantForAccessibility;
            if (z) {
                importantForAccessibility = 2;
            } else {
                importantForAccessibility = 1;
            }
            presenterView.iconView.setImportantForAccessibility(importantForAccessibility);
        }
    }


    @Override
    public Object then(Task task) throws IOException {
        switch (this.kind) {
            case 6:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) target;

                ExecutorService executorService = ExecutorHolder.executor;

                // A successful result or a failure's exception is copied into the completion
                // source. A task with neither, such as a cancelled one, leaves the source unset.
                if (task.isSuccessful()) {
                    taskCompletionSource.setResult(task.getResult());
                } else if (task.getException() != null) {
                    taskCompletionSource.setException(task.getException());
                }

                return null;
            default:
                RegistrationClient registrationClient = (RegistrationClient) this.target;
                registrationClient.getClass();
                // An IOException failure of the task is rethrown as it is. After that,
                // registration_id is checked first and then unregistered, and either is returned.
                // An error of "RST" becomes INSTANCE_ID_RESET and any other error text becomes the
                // message. A null bundle, or one without these keys, gives SERVICE_NOT_AVAILABLE.
                Bundle bundle = (Bundle) task.getResult(IOException.class);
                if (bundle != null) {
                    String string = bundle.getString("registration_id");
                    if (string != null) {
                        return string;
                    }
                    string = bundle.getString("unregistered");
                    if (string != null) {
                        return string;
                    }
                    String string2 = bundle.getString("error");
                    if ("RST".equals(string2)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (string2 != null) {
                        throw new IOException(string2);
                    }
                    bundle.toString();
                    new Throwable();
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                throw new IOException("SERVICE_NOT_AVAILABLE");
        }
    }
}
