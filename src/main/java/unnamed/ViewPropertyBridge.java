/*
 * View property that reads and writes a CharSequence kept through ViewHelper.TextTag. valuesDiffer
 * uses TextUtils.equals, so two nulls, or two sequences with the same characters, count as equal
 * and produce no change.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class ViewPropertyBridge extends ViewHelper.PropertyBase {

    @Override
    public final Object read(View view) {
        return ViewHelper.TextTag.get(view);
    }

    @Override
    public final void write(View view, Object value) {
        ViewHelper.TextTag.set(view, (CharSequence) value);
    }

    @Override
    public final boolean valuesDiffer(Object oldValue, Object newValue) {
        return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
    }

    public ViewPropertyBridge(int propertyId, Class expectedType, int minApi, int maxApi) {
        super(propertyId, expectedType, minApi, maxApi);
    }
}
