/*
 * Handles deep-link URIs whose host names a player command (prevSong, like, next, play, prev,
 * block, pause) and turns each into a direct PlaybackManager call or a repository request.
 * onCreate checks the intent, lets the window show over the lock screen, then switches on the URI
 * host. Network requests are subscribed through a SongListPresenter that is created lazily and
 * bound to this activity. Failures are reported through the presenter's listener with an
 * ErrorCode, and setExpanded, which this activity implements, turns that code into the activity
 * result and finishes. onStop disposes the presenter's subscriptions, so the requests it holds end
 * when the activity stops.
 */
package vng.zing.mp3.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.quadeno.mp3.data.model.ZingSong;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BlockedSongsSubscriber;
import unnamed.ChartSongsSubscriber;
import unnamed.Completable;
import unnamed.ExpandableListener;
import unnamed.FavoriteSongsSubscriber;
import unnamed.Function0;
import unnamed.Intrinsics;
import unnamed.LambdaBase;
import unnamed.LazyValue;
import unnamed.LikeSongSubscriber;
import unnamed.Observable;
import unnamed.PlaybackManager;
import unnamed.PlayerController;
import unnamed.PlaylistInfoSubscriber;
import unnamed.ResponseTransformer;
import unnamed.RestResponseMapper;
import unnamed.SongIdsConsumer;
import unnamed.SongInfoSubscriber;
import unnamed.SongListPresenter;
import unnamed.SongListSubscriber;
import unnamed.StringUtils;
import unnamed.ZingMp3Repository;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.activity.base.BaseLoadingActivity;

public final class KiKiDeeplinkActivity extends BaseLoadingActivity implements ExpandableListener {
    /**
     * Holds the presenter produced by FragmentManagerProvider; onCreate and onStop both read it
     * through getValue() and cast the result to SongListPresenter.
     */
    public final LazyValue controller;

    public KiKiDeeplinkActivity() {
        // Builds the SongListPresenter from this activity and its support fragment manager; the
        // fragment manager is checked for null before use.
        final class FragmentManagerProvider extends LambdaBase implements Function0 {
            @Override
            public Object invoke() {
                KiKiDeeplinkActivity activity = KiKiDeeplinkActivity.this;
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                return new SongListPresenter(activity, supportFragmentManager);
            }

            public FragmentManagerProvider() {
                super(0);
            }
        }
        this.controller = AppUtils.lazyValue(new FragmentManagerProvider());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // With no intent or no data URI there is no command to run, so the activity finishes
        // before any window or theme setup.
        if (getIntent() == null || getIntent().getData() == null) {
            finish();
            return;
        }
        // Show over the lock screen and wake the device
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The theme is set before super.onCreate so the dialog theme is already in place when the
        // base class sets up its content.
        setTheme(R.style.ZingMp3_DialogActivityTheme);
        super.onCreate(bundle);
        String callingPackage = getCallingPackage();
        Uri data = getIntent().getData();
        SongListPresenter controller = (SongListPresenter) this.controller.getValue();
        String currentPackage = MainApplication.getAppContext().getPackageName();
        Intrinsics.checkNotNullExpressionValue(currentPackage, "getAppContext().packageName");
        Objects.requireNonNull(controller);
        SongListPresenter.ErrorCode invalidData = SongListPresenter.ErrorCode.INVALID_DATA;
        Intrinsics.checkNotNullParameter(currentPackage, "currentPackage");
        if (!StringUtils.equals(currentPackage, callingPackage, true) && data == null) {
            controller.listener.setExpanded(false, invalidData);
            return;
        }
        Intrinsics.checkNotNull(data);
        SongListPresenter.ErrorCode loginRequired = SongListPresenter.ErrorCode.LOGIN_REQUIRED;
        SongListPresenter.ErrorCode noSongsAvailable = SongListPresenter.ErrorCode.NO_SONGS_AVAILABLE;
        Intrinsics.checkNotNullParameter(data, "uri");
        // The host selects the command; for example, a URI with host "pause" pauses playback and
        // then calls finishPlayback, while an empty host is reported as INVALID_DATA.
        String host = data.getHost();
        if (TextUtils.isEmpty(host)) {
            controller.listener.setExpanded(false, invalidData);
            return;
        }
        if (host != null) {
            switch (host) {
                case "prevSong": {
                    // If no player controller exists yet, the playback manager is initialized;
                    // otherwise the sleep timer is cancelled. A failure there reports a null error
                    // code, so setExpanded finishes with result 0 and no extra. Otherwise
                    // finishPlayback runs.
                    PlayerController playerController = PlaybackManager.controller;
                    if (playerController == null) {
                        PlaybackManager.initialize();
                    } else {
                        try {
                            playerController.cancelSleepTimer();
                        } catch (final Exception exception) {
                            exception.printStackTrace();
                            controller.listener.setExpanded(false, null);
                            return;
                        }
                    }
                    controller.finishPlayback();
                    return;
                }
                case "like": {
                    // The checks run in a fixed order: with no current song or no available
                    // playback the result is NO_SONGS_AVAILABLE even when the user is logged out;
                    // only then is login checked.
                    ZingSong song = PlaybackManager.getCurrentSong();
                    if (PlaybackManager.isAvailable() && song != null) {
                        if (controller.isLoggedIn()) {
                            Completable call = ZingMp3Repository.getInstance().addSongsToMyLib(song.getId());
                            Intrinsics.checkNotNullExpressionValue(call, "getInstance().addSongsToMyLib(song.id)");
                            controller.subscribeCompletable(call, new LikeSongSubscriber(controller));
                            return;
                        }
                        controller.listener.setExpanded(false, loginRequired);
                        return;
                    }
                    controller.listener.setExpanded(false, noSongsAvailable);
                    return;
                }
                case "next":
                    PlaybackManager.playNext();
                    controller.finishPlayback();
                    return;
                case "play": {
                    // The query parameters are tried in priority order: sid, then pid, then
                    // source, then no query at all. For example, "play?sid=A&pid=B" requests song
                    // A only and never reads pid.
                    String sid = controller.getQueryParam(data, "sid");
                    if (!TextUtils.isEmpty(sid)) {
                        controller.readSource(data);
                        Observable call = ZingMp3Repository.getInstance().getSongInfo(new ZingSong(sid));
                        Intrinsics.checkNotNullExpressionValue(call, "getInstance().getSongInfo(ZingSong(id))");
                        controller.subscribeObservable(call, new SongInfoSubscriber(controller));
                        return;
                    }
                    String pid = controller.getQueryParam(data, "pid");
                    if (!TextUtils.isEmpty(pid)) {
                        controller.readSource(data);
                        Observable call = ZingMp3Repository.getInstance().getPlaylistInfo(pid);
                        Intrinsics.checkNotNullExpressionValue(call, "getInstance().getPlaylistInfo(id)");
                        controller.subscribeObservable(call, new PlaylistInfoSubscriber(controller));
                        return;
                    }
                    String source = controller.getQueryParam(data, "source");
                    if (!TextUtils.isEmpty(source)) {
                        switch (source) {
                            // For "dailymix", the tag returned by readSource is passed straight to
                            // playSource with no request and no login check.
                            case "dailymix":
                                controller.playSource(controller.readSource(data));
                                return;
                            case "favorite": {
                                String sourceTag = controller.readSource(data);
                                if (controller.isLoggedIn()) {
                                    // The favorites request is made with arguments 0 and 100, and
                                    // its results go to FavoriteSongsSubscriber together with the
                                    // source tag.
                                    Observable call = ZingMp3Repository.getInstance().getMySongs(0, 100);
                                    Intrinsics.checkNotNullExpressionValue(call, "getInstance().getMySongs(0, 100)");
                                    controller.subscribeObservable(call, new FavoriteSongsSubscriber(controller, sourceTag));
                                    return;
                                }
                                controller.listener.setExpanded(false, loginRequired);
                                return;
                            }
                            case "radio": {
                                String sourceTag = controller.readSource(data);
                                ZingSong song = PlaybackManager.getCurrentSong();
                                // Radio needs a current song to seed the request; without one the
                                // result is NO_SONGS_AVAILABLE.
                                if (song == null) {
                                    controller.listener.setExpanded(false, noSongsAvailable);
                                    return;
                                }
                                ZingMp3Repository repository = ZingMp3Repository.getInstance();
                                String id = song.getId();
                                Objects.requireNonNull(repository);
                                JSONObject params = null;
                                // The request body asks for radio songs for the current song id,
                                // starting at lastIndex 0 with length 50. A JSONException is
                                // ignored here, so the request is still sent with whatever params
                                // holds.
                                try {
                                    params = repository.createParams();
                                    params.put("id", id);
                                    params.put("lastIndex", 0);
                                    params.put("length", 50);
                                } catch (JSONException ignored) {
                                }
                                // The params are signed with addSign before the API call, and the
                                // response passes through ResponseTransformer before
                                // SongListSubscriber receives it.
                                Observable call = repository.getZingApi().getRadioSongs(repository.addSign(params))
                                        .compose(new ResponseTransformer<>(repository.context));
                                Intrinsics.checkNotNullExpressionValue(call, "getInstance().getRadioSongs(song.id, 0, 50)");
                                controller.subscribeObservable(call, new SongListSubscriber(controller, sourceTag));
                                return;
                            }
                            default:
                                break;
                        }
                        // Any other source value, such as "top100", arrives here. A logged-in user
                        // plays that source directly; otherwise chart songs are fetched and handed
                        // to ChartSongsSubscriber with the source tag.
                        String sourceTag = controller.readSource(data);
                        if (controller.isLoggedIn()) {
                            controller.playSource(sourceTag);
                            return;
                        }
                        Observable call = ZingMp3Repository.getInstance().getChartSongs();
                        Intrinsics.checkNotNullExpressionValue(call, "getInstance().chartSongs");
                        controller.subscribeObservable(call, new ChartSongsSubscriber(controller, sourceTag));
                        return;
                    }
                    // A bare "play" with no query starts playback only when it is available and
                    // not already playing, then calls finishPlayback. A query without sid, pid or
                    // source, such as "?foo=1", is reported as INVALID_DATA.
                    if (TextUtils.isEmpty(data.getQuery())) {
                        if (PlaybackManager.isAvailable() && !PlaybackManager.isPlaying()) {
                            PlaybackManager.play();
                        }
                        controller.finishPlayback();
                        return;
                    }
                    controller.listener.setExpanded(false, invalidData);
                    return;
                }
                case "prev":
                    PlaybackManager.playPrevious();
                    controller.finishPlayback();
                    return;
                case "block": {
                    ZingSong song = PlaybackManager.getCurrentSong();
                    // The precondition order matches "like": NO_SONGS_AVAILABLE is checked before
                    // LOGIN_REQUIRED.
                    if (PlaybackManager.isAvailable() && song != null) {
                        if (controller.isLoggedIn()) {
                            ZingMp3Repository repository = ZingMp3Repository.getInstance();
                            // The single song id goes into the "ids" parameter through joinIds,
                            // and the params are signed with signParams before the call.
                            String[] ids = {song.getId()};
                            Objects.requireNonNull(repository);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("ids", ZingMp3Repository.joinIds(ids));
                            // RestResponseMapper turns the response into a Completable, and
                            // SongIdsConsumer runs with the same ids array only when that
                            // Completable completes.
                            Completable call = repository.getZingApi().addBlockedSongsToMyLib(repository.signParams(params, null))
                                    .flatMapCompletable(new RestResponseMapper(repository.context)).doOnComplete(new SongIdsConsumer(ids));
                            Intrinsics.checkNotNullExpressionValue(call, "getInstance().addBlockedSongsToMyLib(song.id)");
                            controller.subscribeCompletable(call, new BlockedSongsSubscriber(controller));
                            return;
                        }
                        controller.listener.setExpanded(false, loginRequired);
                        return;
                    }
                    controller.listener.setExpanded(false, noSongsAvailable);
                    return;
                }
                case "pause":
                    PlaybackManager.pause();
                    controller.finishPlayback();
                    return;
                default:
                    break;
            }
        }
        // Hosts that no case handles leave the switch and are reported as NOT_SUPPORT.
        SongListPresenter.ErrorCode notSupport = SongListPresenter.ErrorCode.NOT_SUPPORT;
        controller.listener.setExpanded(false, notSupport);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.act_kiki_deeplink;
    }

    @Override
    public void onStop() {
        // Disposing the presenter's subscriptions on stop ends the requests it holds, so a reply
        // that arrives after the activity stops reaches no subscriber.
        super.onStop();
        ((SongListPresenter) this.controller.getValue()).subscriptions.dispose();
    }

    @Override
    public void setExpanded(boolean success, final SongListPresenter.ErrorCode errorCode) {
        final Intent i = new Intent();
        // success maps to -1 (RESULT_OK) and failure to 0 (RESULT_CANCELED). With a null error
        // code the result intent carries no extra; otherwise the code is attached as the
        // "error_code" extra before finishing.
        if (errorCode == null) {
            setResult(success ? -1 : 0, i);
            finish();
            return;
        }
        i.putExtra("error_code", errorCode);
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("KiKi deeplink error: ").append(errorCode);
        setResult(success ? -1 : 0, i);
        finish();
    }
}
