package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Hands a changed JSON payload's text to every registered item named in eventNames whose threshold
 * is below sampleRate.
 */
public final class TrackingTask extends TrackingTaskBase {

  /**
   * Create a tracking task.
   *
   * @param listener holder of the tracked JSONObject
   * @param eventNames names of the items that receive the result
   * @param json the JSONObject being tracked
   * @param sampleRate compared against the threshold of each item
   */
  public TrackingTask(final JsonTracker.Holder listener, final HashSet<String> eventNames, final JSONObject json, final double sampleRate) {
    super(listener, eventNames, json, sampleRate);
  }

  @Override
  protected final void onTrackingResult(final String res) {
    // A null result arrives here when doInBackground found the JSON unchanged, so nothing is
    // distributed; the super call below still runs.
    if (!TextUtils.isEmpty(res)) {
      // hand the result to every matching item
      final TrackingRegistry museTour = TrackingRegistry.getInstance();
      if (museTour != null) {
        // The read-only wrapper is a view, not a copy, so it only stops changes made through the
        // loop itself.
        for (final TrackedItem ev : Collections.unmodifiableCollection(museTour.items)) {
          if (eventNames.contains(ev.name)) {
            final ItemState ve = ev.state;
            // The comparison is strict: a sampleRate equal to the threshold leaves the item
            // untouched.
            if (sampleRate > ve.threshold) {
              ve.status = ItemState.Status.COMPLETED;
              ResultStore.getInstance().put(ve.getKey(), res);
            }
          }
        }

      }
    }
    super.onTrackingResult(res);
  }

  @Override
  protected final Object doInBackground(final Object[] params) {
        String element = null;
        // The holder keeps the last JSON sent; an equal object yields null, and a new one replaces
        // it before its text is returned.
        if (JsonUtils.isEqual(json, holder.getJson())) {
            element = null;
        } else {
            holder.setJson(json);
            element = json.toString();
        }

        return element;
    }

  @Override
  protected final void onPostExecute(final Object result) {
        onTrackingResult((String) result);    // result of doInBackground
    }
}
