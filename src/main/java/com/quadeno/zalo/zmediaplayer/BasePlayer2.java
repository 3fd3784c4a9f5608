/*
 * Gives Player implementations shared defaults: listener handling on one ListenerRegistry, a
 * readiness check against ExoPlayer's STATE_READY, and empty or delegating defaults for view,
 * volume and retry. Several defaults route through other Player methods that subclasses supply:
 * reset calls stop, retryPlayback calls retry, and togglePlayWhenReady calls pause or play
 * depending on getPlayWhenReady. Configuration, renderers, cache, context and url are public
 * fields for subclasses to fill.
 */
package com.quadeno.zalo.zmediaplayer;

import android.content.Context;
import android.view.View;

import com.quadeno.android.exoplayer2.upstream.cache.Cache;

import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.Pair2;
import unnamed.PlayerConfig;
import unnamed.ListenerRegistry;
import unnamed.PlayerListener;

public abstract class BasePlayer2 implements Player {
    public PlayerConfig trackSelector;
    public Object[] renderers;
    public Pair2<Action, Object> actionValues;
    public Pair2<Action, Long> actionDurations;
    public Cache cache;
    public Context context;
    public String url;

    /**
     * Created with the instance and never reassigned; addListener and removeListener both work on
     * its listeners set.
     */
    public final ListenerRegistry eventDispatcher = new ListenerRegistry();

    @Override
    public final ListenerRegistry getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public void addListener(PlayerListener listener) {
        // A null listener is ignored rather than stored.
        if (listener != null) {
            // CopyOnWriteArraySet keeps insertion order, which the remove-then-add below relies
            // on, and any iteration over it sees a snapshot unaffected by these changes.
            CopyOnWriteArraySet<PlayerListener> listeners = eventDispatcher.listeners;
            // Re-adding moves an already registered listener to the end.
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(PlayerListener listener) {
        eventDispatcher.listeners.remove(listener);
    }

    @Override
    public void setViewHeight(int value) {
    }

    // Defaults for what only some players have (MultiPlayer has no view or volume of its own).
    @Override
    public void initialize() {
    }

    @Override
    public void attachView(Context context, View view, int viewId) {
        // Delegates to setView, which does nothing here unless a subclass overrides it.
        setView(context, view, viewId);
    }

    @Override
    public Object getTag() {
        // The url serves as the player's tag; it is null until a subclass sets url.
        return url;
    }

    @Override
    public boolean isReady() {
        return getPlaybackState() == com.quadeno.android.exoplayer2.Player.STATE_READY;
    }

    @Override
    public void reset() {
        stop();
    }

    @Override
    public void attachListeners() {
    }

    @Override
    public void mute() {
    }

    @Override
    public void unmute() {
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void retryPlayback() {
        retry();
    }

    @Override
    public Object getPlayer() {
        return null;
    }

    @Override
    public void togglePlayWhenReady() {
        // Chooses by the playWhenReady intent, not by whether audio is actually playing, so a
        // buffering player with playWhenReady true gets paused.
        if (getPlayWhenReady()) pause();
        else play();
    }

    @Override
    public void setView(Context context, View view, int viewId) {
    }
}
