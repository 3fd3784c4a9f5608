/*
 * Applies track choices from a track-selection dialog to an ExoPlayer DefaultTrackSelector.
 * Clicking a track view builds a SelectionOverride from its Pair2 tag, applies it at once,
 * refreshes the check marks and dismisses the dialog. The dialog's own button instead writes the
 * renderer's disabled flag and either the stored override or a cleared one. Both paths act on the
 * renderer at rendererIndex and its trackGroups.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckedTextView;

import com.quadeno.android.exoplayer2.source.TrackGroupArray;
import com.quadeno.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.quadeno.android.exoplayer2.trackselection.TrackSelection;

public final class TrackSelectionListener implements View.OnClickListener, DialogInterface.OnClickListener {
  private final DefaultTrackSelector trackSelector;
  private final TrackSelection.Factory selectionFactory;
  private int rendererIndex;
  private TrackGroupArray trackGroups;
  private boolean isDisabled;
  private DefaultTrackSelector.SelectionOverride override;
  private CheckedTextView selectedView;
  private CheckedTextView[][] trackViews;
  private AlertDialog dialog;

  public TrackSelectionListener(DefaultTrackSelector trackSelector, TrackSelection.Factory selectionFactory) {
    this.trackSelector = trackSelector;
    this.selectionFactory = selectionFactory;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Starts from the current parameters, so other renderers' settings are kept.
    DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
    parametersBuilder.setRendererDisabled(rendererIndex, isDisabled);

    if (override != null) {
      parametersBuilder.setSelectionOverride(rendererIndex, trackGroups, override);
    } else {
      parametersBuilder.clearSelectionOverrides(rendererIndex);
    }

    trackSelector.setParameters(parametersBuilder.build());
  }

  @Override
  public final void onClick(View view) {
    isDisabled = false;
    Pair2 tag = (Pair2) view.getTag();
    // The tag holds the group index first and the track index second, both as Integer.
    int groupIndex = (Integer) tag.first;
    int trackIndex = (Integer) tag.second;
    // -1 selects every track of the group
    if (trackIndex != -1) {
      override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
    } else {
      // Example: a group with three views gives the override tracks {0, 1, 2}.
      int[] selects = new int[trackViews[groupIndex].length];
      for (int i = 0; i < trackViews[groupIndex].length; i++) {
        selects[i] = i;
      }
      override = new DefaultTrackSelector.SelectionOverride(groupIndex, selects);
    }
    DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();
    parametersBuilder.setSelectionOverride(rendererIndex, trackGroups, override);
    trackSelector.setParameters(parametersBuilder.build());
    // check
    if (override == null) { // all checked
      if (selectedView != null) selectedView.setChecked(true);
    } else {
      // Counts how many of the group's views are in the override. None or all means selectedView
      // is checked and each track view unchecked; otherwise each track view mirrors the override.
      // Example: three tracks with override {1} gives a count of 1, so only view 1 is checked.
      int trackUnknown = 0;
      for (int i = 0; i < trackViews[override.groupIndex].length; i++) {
        if (override.containsTrack(i)) trackUnknown++;
      }
      if (trackUnknown == 0 || trackUnknown == trackViews[override.groupIndex].length) { // all
        if (selectedView != null) selectedView.setChecked(true);
        for (int i = 0; i < trackViews[override.groupIndex].length; i++) {
          trackViews[override.groupIndex][i].setChecked(false);
        }
      } else {
        if (selectedView != null) selectedView.setChecked(false);
        for (int i = 0; i < trackViews[override.groupIndex].length; i++) {
          boolean checked = override.containsTrack(i);
          trackViews[override.groupIndex][i].setChecked(checked);
        }
      }
    }
    dialog.dismiss();
  }

}
