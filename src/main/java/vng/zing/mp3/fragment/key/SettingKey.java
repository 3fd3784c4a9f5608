package vng.zing.mp3.fragment.key;

/**
 * Key with no values; only its class distinguishes it.
 */
public abstract class SettingKey extends BaseKey {
}
