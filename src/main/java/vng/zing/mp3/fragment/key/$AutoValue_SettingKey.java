/*
 * SettingKey carries no state. All instances are equal, hash to 1 and print as "SettingKey{}".
 */
package vng.zing.mp3.fragment.key;

abstract class $AutoValue_SettingKey extends SettingKey {

    $AutoValue_SettingKey() {
    }

    @Override
    public String toString() {
        return "SettingKey{"
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SettingKey) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        return h;
    }

}
