/*
 * Adds no members to PreferenceStore; it only gives the settings store a type of its own.
 */
package unnamed;

public interface SettingsStore extends PreferenceStore {
}
