/*
 * Wraps a single non-null chart week as a ChartMoreDetailKey, exposed through getWeek. Equality
 * and hash depend only on that value, and equals accepts any ChartMoreDetailKey.
 */
package vng.zing.mp3.fragment.key;

import com.quadeno.mp3.data.model.Home;

abstract class $AutoValue_ChartMoreDetailKey extends ChartMoreDetailKey {

  public final Home.ChartWeek chartMore;

  public $AutoValue_ChartMoreDetailKey(
      Home.ChartWeek chartMore) {
    // Rejecting null here lets equals and hashCode call methods on chartMore without checks.
    if (chartMore == null) {
      throw new NullPointerException("Null chartMore");
    }
    this.chartMore = chartMore;
  }

  @Override
  public Home.ChartWeek getWeek() {
    return chartMore;
  }

  @Override
  public String toString() {
    return "ChartMoreDetailKey{"
        + "chartMore=" + chartMore
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ChartMoreDetailKey) {
      ChartMoreDetailKey that = (ChartMoreDetailKey) o;
      return this.chartMore.equals(that.getWeek());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 ^ chartMore.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= chartMore.hashCode();
    return h$;
  }

}
