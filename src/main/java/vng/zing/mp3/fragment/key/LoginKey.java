/*
 * Key with no values; create returns a new AutoValue_LoginKey instance.
 */
package vng.zing.mp3.fragment.key;

public abstract class LoginKey extends BaseKey {
    public static LoginKey create() {
        return new AutoValue_LoginKey();
    }
}
