/*
 * Records a failed load together with the fragment it came from and a click listener for retrying.
 */
package unnamed;

import android.view.View;

public final class RetryState {
  public BaseTvFragment source;
  public boolean loading = false;
  public Throwable error;
  public View.OnClickListener retryListener;
  public boolean errorShown = false;

  /**
   * The constructor always sets loading to false and errorShown to true, whatever the field
   * defaults say.
   */
  public RetryState(BaseTvFragment source, Throwable error, View.OnClickListener retryListener) {
    this.source = source;
    this.loading = false;
    this.error = error;
    this.retryListener = retryListener;
    this.errorShown = true;
  }
}
