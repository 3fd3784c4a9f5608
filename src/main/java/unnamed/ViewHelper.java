package unnamed;

import android.view.View;

/** Finds a child view and gives it the focus and click listeners. */
public final class ViewHelper {
    public static View findAndBindView(View parent, int id, View.OnFocusChangeListener focusListener, View.OnClickListener clickListener) {
        View view = parent.findViewById(id);
        view.setOnFocusChangeListener(focusListener);
        view.setOnClickListener(clickListener);
        return view;
    }
}
