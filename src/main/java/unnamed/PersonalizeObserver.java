/*
 * Merges a personalised answer into the sections HomeFragment already shows. Each empty section
 * with a positive index takes the items of the first personalised section with the same index, and
 * the adapter redraws once if anything changed.
 */
package unnamed;

import com.quadeno.mp3.data.model.Home;

import java.util.ArrayList;

import vng.zing.mp3.fragment.HomeFragment;

/**
 * Fills Home's sections that wait for personalised content (index > 0, no items) with the
 * personalised section of the same index, and redraws the rows.
 */
public final class PersonalizeObserver extends ObserverBase<ArrayList<Home>> {
    public final HomeFragment fragment;

    public PersonalizeObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ArrayList<Home> personal) {
        ArrayList<Home> homes = fragment.homes;
        if (homes == null || personal == null) return;
        boolean changed = false;
        for (Home home : homes) {
            // For example, a section with index 3 and no items looks for a personal section with
            // index 3 that has items. Sections with index 0 or below, and sections that already
            // have items, are never touched.
            if (home.index <= 0 || !MediaUtils.isEmptyCollection(home.getItems())) continue;
            for (Home p : personal) {
                if (p.index == home.index && !MediaUtils.isEmptyCollection(p.getItems())) {
                    home.items = p.items;
                    if (home.title == null) home.title = p.title;
                    changed = true;
                    break;
                }
            }
        }
        if (changed && fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
    }
}
