/*
 * Hosts a fragment back stack inside an activity. onCreate builds a one-key history from
 * getInitialKey and, when the navigator holds no manager yet, creates a BackstackManager from the
 * navigator's filter, parceler, clear strategy and completion listeners, restoring it from the
 * saved bundle. It then attaches the navigator's state changer and registers lifecycle callbacks
 * before calling super.onCreate. BaseActivity.onCreate calls setContentView, which builds the
 * FragmentStateChanger and makes this activity the state changer.
 * onRetainCustomNonConfigurationInstance wraps the manager in a NonConfigurationInstance.
 */
package vng.zing.mp3.activity.base;

import android.app.Application;
import android.os.Bundle;

import com.zhuinden.statebundle.StateBundle;

import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.ActivityStateChangerCallbacks;
import unnamed.Backstack;
import unnamed.BackstackHost;
import vng.zing.mp3.activity.base.BackstackManager;
import unnamed.FragmentStateChanger;
import unnamed.KeyFilter;
import unnamed.KeyParceler;
import unnamed.StateChangerHost;
import unnamed.StateList;

import vng.zing.mp3.fragment.key.base.BaseKey;

public abstract class BackStackSupportActivity extends BaseActivity implements BackstackHost {

    /**
     * Holds the manager, key filter, parceler, clear strategy, completion listeners and state
     * changer that onCreate reads.
     */
    public final StateChangerHost navigator = new StateChangerHost();
    /**
     * Null until setContentView runs, which happens inside super.onCreate at the end of onCreate.
     */
    public FragmentStateChanger backStackAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the navigator already holds a manager, the whole setup block is skipped, including
        // the restore from savedInstanceState.
        BackstackManager retainedManager = navigator.manager;
        BaseKey initialKey = getInitialKey();
        ArrayList<Object> keys = new ArrayList<>();
        if (initialKey == null) {
            throw new IllegalArgumentException("History key cannot be null!");
        }
        keys.add(initialKey);
        LinkedList<Object> history = new LinkedList<>();
        for (Object key : keys) {
            history.add(key);
        }
        // The history always holds exactly one entry, the initial key.
        StateList stateList = new StateList<>(history);
        navigator.manager = retainedManager;
        // No manager yet: build one with the navigator's filter, parceler and clear strategy
        if (retainedManager == null) {
            BackstackManager manager = new BackstackManager();
            navigator.manager = manager;
            KeyFilter keyFilter = navigator.keyFilter;
            Backstack backstack = manager.backstack;
            if (backstack != null) {
                throw new IllegalStateException("Custom key filter should be set before calling `setup()`");
            }
            if (keyFilter == null) {
                throw new IllegalArgumentException("The key filter cannot be null!");
            }
            manager.keyFilter = keyFilter;
            KeyParceler keyParceler = navigator.keyParceler;
            if (backstack != null) {
                throw new IllegalStateException("Custom key parceler should be set before calling `setup()`");
            }
            if (keyParceler == null) {
                throw new IllegalArgumentException("The key parceler cannot be null!");
            }
            manager.keyParceler = keyParceler;
            BackstackManager.StateClearStrategy stateClearStrategy = navigator.stateClearStrategy;
            if (backstack != null) {
                throw new IllegalStateException("Custom state clear strategy should be set before calling `setup()`");
            }
            if (stateClearStrategy == null) {
                throw new IllegalArgumentException("The state clear strategy cannot be null!");
            }
            manager.stateClearStrategy = stateClearStrategy;
            manager.backstack = new Backstack(stateList);
            // Each navigator listener is added to the new backstack after ensureReady; a null
            // listener throws IllegalArgumentException and stops setup.
            for (Backstack.CompletionListener listener : navigator.completionListeners) {
                Backstack currentBackstack = navigator.manager.backstack;
                if (currentBackstack == null) {
                    throw new IllegalStateException("A backstack must be set up before a state change completion listener is added to it.");
                }
                if (listener == null) {
                    throw new IllegalArgumentException("StateChangeCompletionListener cannot be null!");
                }
                currentBackstack.ensureReady();
                currentBackstack.completionListeners.add(listener);
            }
            // Saved history is read under navigator.getHistoryTag(), and only when a new manager
            // was just created.
            if (savedInstanceState != null) {
                navigator.manager.restoreFromBundle((StateBundle) savedInstanceState.getParcelable(navigator.getHistoryTag()));
            }
        }
        // Runs for both new and reused managers, so either one gets the navigator's current state
        // changer.
        navigator.manager.setStateChanger(navigator.stateChanger);
        navigator.checkBackstack();

        Application application = getApplication();
        // A new callbacks object is registered with the application on every onCreate.
        application.registerActivityLifecycleCallbacks(new ActivityStateChangerCallbacks(navigator, this, application));
        // Called last so that the manager exists when BaseActivity.onCreate triggers
        // setContentView below.
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return new StateChangerHost.NonConfigurationInstance(navigator.manager);
    }

    /**
     * Must not return null, or onCreate throws IllegalArgumentException before any manager is
     * built.
     */
    public abstract BaseKey getInitialKey();

    /**
     * @return the id of the container view that hosts the back stack fragments
     */
    public abstract int getContainerId();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Built only after the layout is set, using the support fragment manager and
        // getContainerId.
        backStackAdapter = new FragmentStateChanger(getSupportFragmentManager(), getContainerId());
        navigator.stateChanger = this;
        BackstackManager manager = navigator.manager;
        if (manager != null) {
            manager.setStateChanger(this);
        }
    }

}
