/*
 * Holds a fragment manager and a container view id that starts as the fragmentContainer id.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import vng.zing.mp3.R;

public final class FragmentHost {
    public int containerId;
    public FragmentManager fragmentManager;

    public FragmentHost(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.containerId = R.id.fragmentContainer;
    }
}
