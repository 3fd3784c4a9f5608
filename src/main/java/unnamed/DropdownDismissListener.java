/*
 * When the dropdown closes, marks the owning presenter's popup as dismissed, stores the dismissal
 * time in epoch milliseconds and collapses the presenter.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final DropdownPresenter owner;

    public DropdownDismissListener(final DropdownPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        final DropdownPresenter owner = this.owner;
        owner.popupDismissed = true;
        owner.popupDismissedAt = System.currentTimeMillis();
        owner.setExpanded(false);
    }
}
