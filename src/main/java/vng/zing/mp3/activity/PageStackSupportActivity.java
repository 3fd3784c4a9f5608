/*
 * Sets up a navigation backstack for an activity that also acts as its navigator. On creation it
 * either reuses a backstack builder kept across a configuration change or builds a new one. A new
 * builder gets the delegate's key filter, key parceler, state clear strategy, optional scoped
 * services and completion listeners, starts from the home key and restores any saved state bundle.
 * setContentView creates the fragment host and installs the activity as navigator. The builder is
 * handed back as the non-configuration instance so the next activity instance picks it up.
 */
package vng.zing.mp3.activity;

import android.app.Application;
import android.os.Bundle;

import com.zhuinden.statebundle.StateBundle;

import unnamed.Backstack;
import unnamed.BackstackBuilder;
import unnamed.BackstackCore;
import unnamed.BackstackDelegate;
import unnamed.FragmentHost;
import unnamed.KeyFilter;
import unnamed.KeyParceler;
import unnamed.LifecycleCallbacks;
import unnamed.Navigator;
import unnamed.ScopedServices;

import vng.zing.mp3.fragment.key.HomeKey;

public abstract class PageStackSupportActivity extends BaseAppCompatActivity implements Navigator {
    /**
     * Created in the constructor for each activity instance; on recreation its builder is replaced
     * by the retained one.
     */
    protected final BackstackDelegate backstackDelegate;
    /**
     * Null until setContentView runs.
     */
    protected FragmentHost fragmentNavigator;

    public PageStackSupportActivity() {
        backstackDelegate = new BackstackDelegate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object lastNonConfigurationInstance = getLastCustomNonConfigurationInstance();
        // Used only when no retained builder exists; the starting stack holds a single home key.
        Backstack initialKeys = Backstack.of(HomeKey.forHome());
        // A retained object of any other type stops creation with an exception.
        if (lastNonConfigurationInstance != null
                && !(lastNonConfigurationInstance instanceof BackstackDelegate.NonConfigurationInstance)) {
            throw new IllegalArgumentException("The provided non configuration instance must be of type BackstackDelegate.NonConfigurationInstance!");
        }
        BackstackDelegate.NonConfigurationInstance nonConfigurationInstance =
                (BackstackDelegate.NonConfigurationInstance) lastNonConfigurationInstance;
        // After a configuration change the retained builder already holds the backstack, so the
        // setup block below is skipped.
        if (nonConfigurationInstance != null) {
            backstackDelegate.backstackBuilder = nonConfigurationInstance.backstackBuilder;
        }
        if (backstackDelegate.backstackBuilder == null) {
            backstackDelegate.backstackBuilder = new BackstackBuilder();
            BackstackBuilder builder = backstackDelegate.backstackBuilder;

            KeyFilter keyFilter = backstackDelegate.keyFilter;
            if (builder.backstack != null) {
                throw new IllegalStateException("Custom key filter should be set before calling `setup()`");
            }
            if (keyFilter == null) {
                throw new IllegalArgumentException("The key filter cannot be null!");
            }
            builder.keyFilter = keyFilter;

            KeyParceler keyParceler = backstackDelegate.keyParceler;
            if (builder.backstack != null) {
                throw new IllegalStateException("Custom key parceler should be set before calling `setup()`");
            }
            if (keyParceler == null) {
                throw new IllegalArgumentException("The key parceler cannot be null!");
            }
            builder.keyParceler = keyParceler;

            BackstackBuilder.StateClearStrategy stateClearStrategy = backstackDelegate.stateClearStrategy;
            if (builder.backstack != null) {
                throw new IllegalStateException("Custom state clear strategy should be set before calling `setup()`");
            }
            if (stateClearStrategy == null) {
                throw new IllegalArgumentException("The state clear strategy cannot be null!");
            }
            builder.stateClearStrategy = stateClearStrategy;

            if (backstackDelegate.scopedServices != null) {
                ScopedServices scopedServices = backstackDelegate.scopedServices;
                if (builder.backstack != null) {
                    throw new IllegalStateException("Scope provider should be set before calling `setup()`");
                }
                if (scopedServices == null) {
                    throw new IllegalArgumentException("The scope provider cannot be null!");
                }
                builder.scopeManager.scopedServices = scopedServices;
            }

            // The backstack is built only after the filter, parceler and strategy are copied in,
            // because each copy above throws once a backstack exists.
            builder.backstack = new BackstackCore(initialKeys);
            // Each listener is added only after the backstack exists, because checkBackstack is
            // called with a message requiring the backstack to be set up first.
            for (BackstackCore.CompletionListener listener : backstackDelegate.completionListeners) {
                builder.checkBackstack("A backstack must be set up before a state change completion listener is added to it.");
                if (listener == null) {
                    throw new IllegalArgumentException("StateChangeCompletionListener cannot be null!");
                }
                BackstackCore backstack = builder.backstack;
                if (listener == null) {
                    throw new IllegalArgumentException("Null completion listener cannot be added!");
                }
                backstack.completionListeners.add(listener);
            }

            // Runs only for a new builder; the bundle stored under the delegate's state key is
            // passed to restoreState after the home-key backstack exists.
            if (savedInstanceState != null) {
                builder.restoreState((StateBundle) savedInstanceState.getParcelable(backstackDelegate.getStateKey()));
            }
        }
        // Runs for both new and retained builders and attaches whatever navigator the delegate
        // holds now; setContentView later sets this activity instead.
        backstackDelegate.backstackBuilder.setNavigator(backstackDelegate.navigator);

        backstackDelegate.getBackstackBuilder();
        final Application application = getApplication();
        // The callbacks get the delegate, this activity and the application, so they can react to
        // this activity's later lifecycle events.
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(backstackDelegate, this, application));

        // Called last, so the backstack builder is ready before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // The activity becomes the navigator only once a content view exists; the builder is
        // updated as well when it was already created.
        fragmentNavigator = new FragmentHost(getSupportFragmentManager());
        backstackDelegate.navigator = this;
        if (backstackDelegate.backstackBuilder != null) {
            backstackDelegate.backstackBuilder.setNavigator(this);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // onCreate of the next instance reads this back through
        // getLastCustomNonConfigurationInstance and reuses the builder instead of starting at the
        // home key.
        return new BackstackDelegate.NonConfigurationInstance(backstackDelegate.backstackBuilder);
    }
}
