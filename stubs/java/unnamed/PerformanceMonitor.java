// Stand-in for Firebase Performance (FirebasePerformance; Firebase Performance is not served), under the name
// the app code uses: only the collection switch.
package unnamed;

public final class PerformanceMonitor {
    private static final PerformanceMonitor instance = new PerformanceMonitor();
    public final Config config = new Config();
    public Boolean collectionEnabled;

    public static PerformanceMonitor getInstance() { return instance; }

    public static final class Config {
        private boolean deactivated;
        private Boolean enabled;

        public boolean isCollectionDeactivated() { return deactivated; }

        public void setCollectionEnabled(boolean enabled) { this.enabled = enabled; }
    }
}
