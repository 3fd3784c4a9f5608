/*
 * On every focus change, in or out, calls t on the held hh with the result of its u; the view and
 * focus flag are not used.
 */
package unnamed;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final hh owner;

    public FocusChangeListener(hh owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        hh owner = this.owner;
        owner.t(owner.u());
    }
}
