/*
 * Wraps a single non-null ChartHome as a ChartHomeDetailKey. Equality and hash depend only on that
 * value, and equals compares against any ChartHomeDetailKey through getHome.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.ChartHome;

abstract class $AutoValue_ChartHomeDetailKey extends ChartHomeDetailKey {

  public final ChartHome chartHome;

  public $AutoValue_ChartHomeDetailKey(
      ChartHome chartHome) {
    // Rejecting null here lets equals and hashCode call methods on chartHome without checks.
    if (chartHome == null) {
      throw new NullPointerException("Null chartHome");
    }
    this.chartHome = chartHome;
  }

  @Override
  public ChartHome getHome() {
    return chartHome;
  }

  @Override
  public String toString() {
    return "ChartHomeDetailKey{"
        + "chartHome=" + chartHome
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ChartHomeDetailKey) {
      ChartHomeDetailKey that = (ChartHomeDetailKey) o;
      return this.chartHome.equals(that.getHome());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 ^ chartHome.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= chartHome.hashCode();
    return h$;
  }

}
