/*
 * Routes a click by kind: 0 updates and toggles a date-picker object, and any other value calls g
 * on a SearchView.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class ClickDispatcher implements View.OnClickListener {

  public final int kind;

  public final Object target;

  public ClickDispatcher(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View v) {
    // target must match kind, a datepicker object for 0 and a SearchView otherwise, or the cast
    // throws ClassCastException.
    switch (kind) {
      default:
        {
          SearchView searchView = (SearchView) target;
          int searchFlag = SearchView.K;
          searchView.g();
          return;
        }
      case 0:
        {
          com.google.android.material.datepicker.g dateSelector =
              (com.google.android.material.datepicker.g) target;
          dateSelector.H.setEnabled(dateSelector.l().v());

          dateSelector.F.toggle();

          // u flips between values; 1 becomes 0 and any other value, including 0, becomes 1.
          dateSelector.u =
              (dateSelector.u == 1) ? 0 : 1;
          dateSelector.t(dateSelector.F);
          dateSelector.q();
        }
    }

  }
}
