/*
 * A single Runnable that picks one of many small actions by kind and runs it on target, casting
 * target to the type that branch expects. Kinds 0 to 18 each have their own branch; any other
 * value falls into the ZSearchView branch. A target of the wrong type surfaces as a
 * ClassCastException only when run is called. This lets one class serve as many different posted
 * callbacks.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Constants$TraceNames;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.quadeno.android.exoplayer2.ExoPlaybackException;
import com.quadeno.android.exoplayer2.ui.PlayerControlView;
import com.quadeno.android.exoplayer2.util.LogHelper;
import com.quadeno.zalo.zmediaplayer.BufferTimeOutException;
import com.quadeno.zalo.zmediaplayer.ExoVideoPlayer;
import com.quadeno.zalo.zmediaplayer.Player;
import com.quadeno.zingtv.data.model.UserInfo;

import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;

import java.util.ArrayList;

import vng.zing.mp3.activity.MainActivity;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.controller.UserRepository;
import vng.zing.mp3.fragment.LyricFragment.PlaybackListener;
import vng.zing.mp3.fragment.PlayingListFragment;
import vng.zing.mp3.fragment.PlayingListFragment$songListChanged$1;
import vng.zing.mp3.player.SmoothSeekBar;
import vng.zing.mp3.widget.view.ZSearchView;

public final class RunnableTask implements Runnable {

    /**
     * kind chooses the branch in run, and target must be the type that branch casts to.
     */
    public final int kind;
    public final Object target;

    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: PendingAction.execute((PendingAction) target); return;
            case 1: ((Toolbar) target).n(); return;
            case 2: ((ScheduledCallback) target).invoke(); return;
            case 3: ((androidx.emoji2.text.g.b) target).c(); return;
            case 4: {
                ServiceTaskRunner runner = (ServiceTaskRunner) target;
                // Kind 4 does no work itself: it posts a CompletableTask of kind 3 to the runner's
                // handler, so that work runs later on the handler's thread.
                CompletableTask task = new CompletableTask(3, runner);
                runner.handler.post(task);
                return;
            }
            case 5: ((View) target).requestLayout(); return;
            case 6: ((Refreshable) target).refresh(true); return;
            case 7: {
                com.google.android.material.search.e helper = (com.google.android.material.search.e) target;
                AnimatorSet set = helper.d(true);
                set.addListener(new com.google.android.material.search.a(helper));
                set.start();
                return;
            }
            case 8: ((ToggleController) target).toggle(true); return;
            case 9: {
                IntentServiceConnection.BindRequest request = (IntentServiceConnection.BindRequest) target;
                // The action string is read and discarded. trySetResult completes the task with
                // null and does nothing if the task is already complete.
                request.intent.getAction();
                request.taskCompletionSource.trySetResult(null);
                return;
            }
            case 10: {
                AppStartTrace trace = (AppStartTrace) target;
                // Builds an app-start trace holding a list of child traces and a sessions object,
                // then passes it on with FOREGROUND_BACKGROUND.
                com.google.firebase.perf.v1.i.a b10 = com.google.firebase.perf.v1.i.Y();
                b10.x(Constants$TraceNames.APP_START_TRACE_NAME.toString());
                b10.v(trace.a().c);
                b10.w(trace.a().b(trace.s));
                ArrayList arrayList = new ArrayList(3);
                com.google.firebase.perf.v1.i.a b11 = com.google.firebase.perf.v1.i.Y();
                b11.x(Constants$TraceNames.ON_CREATE_TRACE_NAME.toString());
                b11.v(trace.a().c);
                b11.w(trace.a().b(trace.q));
                arrayList.add((com.google.firebase.perf.v1.i) b11.n());
                // The on-start and on-resume children are added only when r is set, so the list
                // holds either one or three entries.
                if (trace.r != null) {
                    b11 = com.google.firebase.perf.v1.i.Y();
                    b11.x(Constants$TraceNames.ON_START_TRACE_NAME.toString());
                    b11.v(trace.q.c);
                    b11.w(trace.q.b(trace.r));
                    arrayList.add((com.google.firebase.perf.v1.i) b11.n());
                    b11 = com.google.firebase.perf.v1.i.Y();
                    b11.x(Constants$TraceNames.ON_RESUME_TRACE_NAME.toString());
                    b11.v(trace.r.c);
                    b11.w(trace.r.b(trace.s));
                    arrayList.add((com.google.firebase.perf.v1.i) b11.n());
                }
                b10.p();
                com.google.firebase.perf.v1.i.I(b10.e_3, arrayList);
                com.google.firebase.perf.v1.h streamsList = trace.y.a();
                b10.p();
                com.google.firebase.perf.v1.i.K(b10.e_3, streamsList);
                com.google.firebase.perf.v1.i tempTrace = (com.google.firebase.perf.v1.i) b10.n();
                trace.e.c(tempTrace, ApplicationProcessState.FOREGROUND_BACKGROUND);
                return;
            }
            case 11: ((PlayerControlView) target).hide(); return;
            case 12: {
                PlayerEventLogger logger = (PlayerEventLogger) target;
                LogHelper.d("EventLogger", "BUFFER TIMEOUT: " + 20000 + "ms");
                // The error is reported only when playbackState and targetState are both 2 and
                // play-when-ready is on; otherwise the timeout is only logged.
                if (2 == logger.playbackState && 2 == logger.targetState && logger.isPlayWhenReady()) {
                    Player.EventListener listener = logger.eventListener;
                    ExoPlaybackException error = ExoPlaybackException.createForSource(new BufferTimeOutException());
                    ((ExoVideoPlayer.PlayerListener) listener).handlePlaybackError(error);
                }
                return;
            }
            case 13: {
                MainActivity activity = (MainActivity) target;
                // The flag is cleared first, so it ends up false on every path through this
                // branch.
                activity.isCheckingSession = false;
                if (UserManager.isLoggedIn()) {
                    long lastActiveTime;
                    synchronized (UserManager.lock) {
                        UserInfo userInfo = UserManager.currentUser;
                        // A missing user counts as time 0, which is always more than a minute old,
                        // so it leads to a fetch.
                        lastActiveTime = userInfo != null ? userInfo.lastActiveTime : 0L;
                    }
                    // Refresh the user info when it is at least a minute old
                    if (lastActiveTime + 60000 <= System.currentTimeMillis()) {
                        CancellableSubscription subscription = activity.userInfoSubscription;
                        if (subscription != null && !subscription.isDisposed()) {
                            // Any earlier fetch still in flight is disposed, so only the newest
                            // result reaches the activity.
                            subscription.dispose();
                        }
                        activity.userInfoSubscription = UserRepository.INSTANCE.fetchUserInfo()
                                .subscribeOn(Schedulers2.io)
                                .observeOn(MainThreadSchedulers.mainThread())
                                .subscribeWith(new UserInfoObserver(activity));
                        // On the fetch path, the direct call to proceedAfterUserCheck below is
                        // skipped.
                        return;
                    }
                }
                activity.proceedAfterUserCheck();
                return;
            }
            case 14: {
                AutoHideController controller = (AutoHideController) target;
                controller.hide();
                AutoHideController.Listener listener = controller.listener;
                // The listener is optional; hide() runs whether or not one is set.
                if (listener != null) {
                    listener.onHidden();
                }
                return;
            }
            case 15: {
                PlaybackListener listener = (PlaybackListener) target;
                // The fragment is held weakly, so nothing happens once it has been collected. The
                // result of isReady() is discarded.
                if (listener.fragmentRef.get() != null) {
                    PlayerClient.isReady();
                    listener.refreshLyricsPosition();
                }
                return;
            }
            case 16: {
                PlaybackFragment fragment = (PlaybackFragment) target;
                // The branch acts only when the static instance exists. The tab is selected on
                // target, while focus and refresh go through the static instance.
                if (PlaybackFragment.instance != null) {
                    fragment.selectTab(0);
                    PlaybackFragment.instance.focusTarget.requestFocus();
                    PlaybackFragment.instance.refresh();
                }
                return;
            }
            case 17: {
                PlayingListFragment.SongListWatcher watcher = (PlayingListFragment.SongListWatcher) target;
                PlayingListFragment weakRefFrag = (PlayingListFragment) watcher.fragmentRef.get();
                if (weakRefFrag != null) {
                    // The song-list update is subscribed only once the fragment's view exists and
                    // the fragment is added. The work is a CompletableTask of kind 19, observed by
                    // the songListChanged observer.
                    if (weakRefFrag.isViewCreated && weakRefFrag.isAdded()) {
                        weakRefFrag.subscribeCompletable(new CompletableCreate(new CompletableTask(19, weakRefFrag)), new PlayingListFragment$songListChanged$1(weakRefFrag));
                    }
                }
                return;
            }
            case 18: ((SmoothSeekBar) target).stopPending = false; return;
            default: {
                ZSearchView searchView = (ZSearchView) target;
                HorizontalScrollView horizontalScrollView = searchView.searchScroll;
                // A null scroll view throws the Kotlin uninitialized-property error under the name
                // "scrSearch".
                if (horizontalScrollView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrSearch");
                    throw null;
                }
                // The view scrolls fully in the direction 66, and then the cursor is moved with
                // false.
                horizontalScrollView.fullScroll(66);
                searchView.moveCursor(false);
                return;
            }
        }
    }
}
