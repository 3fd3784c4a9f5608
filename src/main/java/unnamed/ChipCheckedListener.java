/*
 * Forwards a chip's checked-state change first to its group controller, notifying the group only
 * when its state changed, then to the chip's field p if set.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final Chip chip;

  public ChipCheckedListener(Chip chip) {
    this.chip = chip;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    CheckableWidget.CheckedListener<Chip> delegate = chip.q;
    if (delegate != null) {
      // The delegate is cast to ChipGroupCheckedListener, so any other implementation throws
      // ClassCastException here.
      CheckableGroupController chipGroup = ((ChipGroupCheckedListener) (Object) delegate).group;
      // notifyCheckedChanged runs only when check or uncheck returns true.
      if (isChecked
          ? chipGroup.check(chip)
          : chipGroup.uncheck(chip, chipGroup.selectionRequired)) {
        chipGroup.notifyCheckedChanged();
      }
    }
    if (chip.p != null) {
      chip.p.onCheckedChanged(buttonView, isChecked);
    }
  }
}
