/*
 * Fragment that restores a date selector, calendar constraints and a theme from saved state or
 * from its arguments, then lets the selector build the view under that theme. Selection events
 * from the selector's view are passed on to every listener in the inherited selectionListeners
 * collection. onSaveInstanceState writes the same three keys that onCreate reads, so a recreated
 * fragment returns with the same selector, constraints and theme.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;

import java.util.Iterator;

public final class MaterialCalendarFragment<S> extends SelectionPickerFragment<S> {
  public DateSelector<S> dateSelector;
  public CalendarConstraints calendarConstraints;
  public int themeResId;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On first creation there is no saved state, so the values come from the arguments bundle
    // instead; arguments must have been set beforehand, because the reads below dereference the
    // bundle.
    if (savedInstanceState == null) {
      savedInstanceState = getArguments();
    }
    themeResId = savedInstanceState.getInt("THEME_RES_ID_KEY");
    dateSelector = savedInstanceState.getParcelable("DATE_SELECTOR_KEY");
    calendarConstraints = savedInstanceState.getParcelable("CALENDAR_CONSTRAINTS_KEY");
  }

  @Override
  public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Wraps the context in the stored theme and clones the inflater with it, so the selector's
    // layout inflates with that theme rather than the host's.
    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), themeResId);
    inflater = inflater.cloneInContext(contextThemeWrapper);

    DateSelector<S> selector = dateSelector;
    // Hands view creation to the selector along with a listener that relays events; onCreate must
    // have run first, because dateSelector stays null until then.
    return selector.x(
        inflater,
        container,
        calendarConstraints,
        // forwards selection events to every registered listener
        new SelectionChangedListener<S>() {
          @Override
          public final void onSelectionIncomplete() {
            Iterator<SelectionChangedListener<S>> it = MaterialCalendarFragment.this.selectionListeners.iterator();
            while (it.hasNext()) {
              SelectionChangedListener<S> item = it.next();
              item.onSelectionIncomplete();
            }
          }

          @Override
          public final void onSelectionChanged(S selection) {
            Iterator<SelectionChangedListener<S>> it = MaterialCalendarFragment.this.selectionListeners.iterator();
            while (it.hasNext()) {
              SelectionChangedListener<S> item = it.next();
              item.onSelectionChanged(selection);
            }
          }
        });
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones onCreate reads; renaming one side alone loses that value when
    // the fragment is recreated.
    outState.putInt("THEME_RES_ID_KEY", themeResId);
    outState.putParcelable("DATE_SELECTOR_KEY", dateSelector);
    outState.putParcelable("CALENDAR_CONSTRAINTS_KEY", calendarConstraints);
  }
}
