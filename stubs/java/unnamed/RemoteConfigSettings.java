// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (Firebase Remote Config is not served),
// under the name the app code uses.
package unnamed;

public final class RemoteConfigSettings {
    public final long fetchIntervalSeconds;

    RemoteConfigSettings(long fetchIntervalSeconds) { this.fetchIntervalSeconds = fetchIntervalSeconds; }

    public static final class RemoteConfigSettingsBuilder {
        private long fetchIntervalSeconds = 43200L;

        public RemoteConfigSettingsBuilder setFetchIntervalSeconds(long seconds) {
            fetchIntervalSeconds = seconds;
            return this;
        }

        public RemoteConfigSettings build() { return new RemoteConfigSettings(fetchIntervalSeconds); }
    }
}
