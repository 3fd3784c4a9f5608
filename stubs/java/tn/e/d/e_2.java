// Stand-in for a Firebase internal (Firebase is not served): only what the app code calls.
// Crashlytics' rollout assignment.
package tn.e.d;

public class e_2 {
}
