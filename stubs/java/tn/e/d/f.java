// Stand-in for a Firebase Crashlytics internal under an R8 name that the served Crashlytics lacks: only what the app code calls.
// Crashlytics' rollouts state: the rollout assignments.
package tn.e.d;

import java.util.List;

public abstract class f {
    public abstract List<e_2> a();
}
