/*
 * Gives a view an outline copied from its chip's ChipDrawable, so the shadow and clipping follow
 * the chip's drawn shape.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void getOutline(View view, Outline outline) {
        com.google.android.material.chip.ChipDrawable chipDrawable = (com.google.android.material.chip.ChipDrawable) this.chip.getChipDrawable();
        if (chipDrawable != null) {
            chipDrawable.getOutline(outline);
        } else {
            // With no chip drawable there is no shape to copy, so the outline is marked fully
            // transparent.
            outline.setAlpha(0.0F);
        }
    }
}
