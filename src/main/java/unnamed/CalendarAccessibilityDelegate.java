/*
 * Supplies accessibility node info for a MaterialCalendar view, choosing between a year-selection
 * and a day-selection toggle string.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final MaterialCalendar calendar;

    public CalendarAccessibilityDelegate(MaterialCalendar materialCalendar) {
        this.calendar = materialCalendar;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        String string;
        super.onInitializeAccessibilityNodeInfo(view, info);
        // A visibility of 0 is View.VISIBLE; when that view is shown the year-selection string is
        // used, otherwise the day-selection one.
        if (this.calendar.u.getVisibility() == 0) {
            string = this.calendar.getString(m11.mtrl_picker_toggle_to_year_selection);
        } else {
            string = this.calendar.getString(m11.mtrl_picker_toggle_to_day_selection);
        }
        info.n(string);
    }
}
