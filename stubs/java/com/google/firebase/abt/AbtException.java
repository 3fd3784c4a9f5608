// Stand-in for a Firebase internal (Firebase A/B Testing is not served): only what the app code calls.
package com.google.firebase.abt;

public class AbtException extends Exception {
}
