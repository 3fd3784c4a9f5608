/*
 * Reads the material calendar style from the context's theme and turns each of its day and year
 * cell attributes into a CalendarCellStyle, plus a Paint for filling selected date ranges. The
 * style resource is found by resolving the materialCalendarStyle theme attribute, and its values
 * are read through the Styleables.MaterialCalendar index set. Everything is built once in the
 * constructor and exposed as final fields.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarStyles {
    public final CalendarCellStyle dayStyle;
    public final CalendarCellStyle dayInvalidStyle;
    public final CalendarCellStyle daySelectedStyle;
    public final CalendarCellStyle dayTodayStyle;
    public final CalendarCellStyle yearStyle;
    public final CalendarCellStyle yearSelectedStyle;
    public final CalendarCellStyle yearTodayStyle;
    public final Paint rangeFillPaint;

    public CalendarStyles(Context context) {
        TypedArray array = context.obtainStyledAttributes(
                ThemeAttributes.resolveOrThrow(context, ThemeAttrs.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()).data,
                Styleables.MaterialCalendar);
        // An attribute missing from the style yields resource id 0, and that 0 is what
        // CalendarCellStyle.create then receives.
        this.dayStyle = CalendarCellStyle.create(context, array.getResourceId(Styleables.MaterialCalendar_dayStyle,
                0));
        this.dayInvalidStyle = CalendarCellStyle.create(context, array.getResourceId(Styleables.MaterialCalendar_dayInvalidStyle,
                0));
        this.daySelectedStyle = CalendarCellStyle.create(context, array.getResourceId(Styleables.MaterialCalendar_daySelectedStyle,
                0));
        this.dayTodayStyle = CalendarCellStyle.create(context, array.getResourceId(Styleables.MaterialCalendar_dayTodayStyle,
                0));
        // Read before the year styles but used only after them; the Paint takes just the list's
        // default color, so colors for other states are not used.
        ColorStateList rangeFillColors = ThemeResources.getColorStateList(context, array, Styleables.MaterialCalendar_rangeFillColor);
        this.yearStyle = CalendarCellStyle.create(context, array.getResourceId(Styleables.MaterialCalendar_yearStyle,
                0));
        this.yearSelectedStyle = CalendarCellStyle.create(context, array.getResourceId(Styleables.MaterialCalendar_yearSelectedStyle,
                0));
        this.yearTodayStyle = CalendarCellStyle.create(context, array.getResourceId(Styleables.MaterialCalendar_yearTodayStyle, 0));
        this.rangeFillPaint = new Paint();
        this.rangeFillPaint.setColor(rangeFillColors.getDefaultColor());
        // Recycled only after the last read, since a recycled TypedArray may no longer be used.
        array.recycle();
    }
}
