/*
 * Config entry that names the session sampling percentage setting, with a static slot for a shared
 * instance; it passes 0 to the superclass constructor.
 */
package unnamed;

public final class SessionSamplingRateConfig extends TransitionAdapter {

  public static SessionSamplingRateConfig instance;

  @Override
  public final String getTitle() {
    return "com.google.firebase.perf.SessionSamplingRate";
  }

  @Override
  public final String getSubtitle() {
    return "sessions_sampling_percentage";
  }

  public SessionSamplingRateConfig() {
    super(0);
  }
}
