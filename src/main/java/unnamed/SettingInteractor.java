package unnamed;

/** Access to the settings for screens and the player. */
public final class SettingInteractor {
    public final SettingStore store;

    public SettingInteractor(SettingStore store) {
        this.store = store;
    }
}
