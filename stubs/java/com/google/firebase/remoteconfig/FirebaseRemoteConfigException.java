// Stand-in for a Firebase internal (Firebase Remote Config is not served): only what the app code calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
}
