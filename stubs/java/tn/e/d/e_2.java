// Stand-in for a Firebase Crashlytics internal under an R8 name that the served Crashlytics lacks: only what the app code calls.
// Crashlytics' rollout assignment.
package tn.e.d;

public class e_2 {
}
