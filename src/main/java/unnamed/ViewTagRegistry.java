package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ViewTagRegistry {
  final HashMap<View,String> viewNames = new HashMap<View,String>();

  final HashMap<View,ArrayList<String>> viewTags = new HashMap<View,ArrayList<String>>();

  final HashSet<View> trackedViews = new HashSet<View>();

  final HashSet<String> visibleTags = new HashSet<String>();

  final HashSet<String> impressionTags = new HashSet<String>();

  boolean dirty;

  /**
   * Views whose reference has been cleared are skipped. Calling this twice for the same item adds
   * its name to a view's list twice.
   */
  final void addTagsToViews(final TrackedItem museWay) {
    // make sure all views have this Tag associated
    for (ViewRef ref : museWay.viewRefs) {
      View view = ref.get();
      if (view != null) {
        ArrayList<String> tags = viewTags.get(view);
        if (tags == null) {
          tags = new ArrayList<String>();
          viewTags.put(view, tags);
        }
        tags.add(museWay.name);
      }
    }
  }
}
