// Stand-in pieces of Firebase Remote Config (not served), under the names the app code uses: the
// activated-config cache, A/B testing and the rollouts handler.
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

final class ConfigCache {
    Task cachedTask = Tasks.forResult(null);
    final Map<String, Object> storage = new ConcurrentHashMap<>();
}

final class AbTesting {
    List<Object> experiments;

    void replaceExperiments(List<Object> experiments) throws com.google.firebase.abt.AbtException {
        this.experiments = experiments;
    }
}

interface RolloutsSubscriber {
    void onRolloutsStateChanged(RolloutsState state);
}

final class RolloutsHandler {
    interface StateFactory {
        RolloutsState create(com.google.firebase.remoteconfig.internal.b config) throws FirebaseRemoteConfigException;
    }

    /**
     * Every config yields an empty rollouts state here, whereas the real handler builds it from
     * the config's rollout metadata.
     */
    final StateFactory stateFactory = config -> new RolloutsState(java.util.Collections.emptyList());
    final Set<RolloutsSubscriber> subscribers = new CopyOnWriteArraySet<>();
    final Executor executor = Runnable::run;
}
