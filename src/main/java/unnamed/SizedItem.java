package unnamed;

import android.view.View;

/** A row whose two views applyItemSizes makes square: primary (the row) and secondary (the picture). */
public interface SizedItem {
    View primaryView();

    View secondaryView();
}
