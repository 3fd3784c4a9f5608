/*
 * Base activity for the app's screens. onCreate sets the layout from getLayoutResId, creates the
 * settings interactor and then calls the initAfterSetup hook. The activity joins EventBus on
 * resume and leaves it on destroy. started tracks the onStart/onStop span, and onStop stops
 * playback when the background-play setting is off. Messages are shown as toasts.
 */
package vng.zing.mp3.activity.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import unnamed.EmptyPlaceholder;
import unnamed.EventBus;
import unnamed.MessageView;
import unnamed.PlaybackManager;
import unnamed.SettingSpInteractor;
import unnamed.SettingSpStorage;
import unnamed.Subscribe;
import unnamed.ToastUtils;

import vng.zing.mp3.MainApplication;

public abstract class BaseActivity extends AppCompatActivity implements MessageView {
    /**
     * True from onStart until onStop.
     */
    public boolean started;
    /**
     * Assigned in onCreate; onStop reads it, so it must be set before the first stop.
     */
    public SettingSpInteractor mSettingSpInteractor;

    @Override
    public void showMessageRes(int messageRes) {
        ToastUtils.showRes(messageRes);
    }

    @Override
    public void showMessage(@NonNull String msg) {
        ToastUtils.showText(msg);
    }

    public abstract int getLayoutResId();

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initAfterSetup, so the hook can use its views.
        this.setContentView(this.getLayoutResId());
        this.mSettingSpInteractor = new SettingSpInteractor(new SettingSpStorage(MainApplication.getAppContext()));
        this.initAfterSetup(savedInstanceState);
    }

    /**
     * Empty hook run once at the end of onCreate, after the layout and interactor exist.
     */
    public void initAfterSetup(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, and unregistering happens only in onDestroy, so this check
        // keeps registration single.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
        // Stop playback when playing in the background is turned off
        if (!this.mSettingSpInteractor.storage.getBoolean("KEEP_PLAY_ON_BACKGROUND", true) && PlaybackManager.isPlaying()) {
            PlaybackManager.stop();
        }
    }

    @Override
    @NonNull
    public Context getContext() {
        return this;
    }

    /**
     * Receives the message on the main thread and does nothing with it.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onChildFragmentLoseFocus(@NotNull EmptyPlaceholder onChildFragmentLoseFocusMessage) {
    }
}
