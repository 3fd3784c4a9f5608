/*
 * Counter titled com.google.firebase.perf.NetworkEventCountForeground, constructed by passing 0 to
 * TransitionAdapter.
 */
package unnamed;

public final class NetworkEventCountForegroundCounter extends TransitionAdapter {
  public static NetworkEventCountForegroundCounter instance;

  @Override
  public final String getTitle() {
    return "com.google.firebase.perf.NetworkEventCountForeground";
  }

  public NetworkEventCountForegroundCounter() {
    super(0);
  }
}
