/*
 * Contract for attaching a view into a parent and setting its visibility.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewVisibilityController {
    void attachView(ViewGroup viewGroup, View view);

    void setVisibility(int i);
}
