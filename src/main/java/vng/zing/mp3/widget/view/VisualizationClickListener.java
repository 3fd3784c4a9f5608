/*
 * Handles a tap on a visualization option view, but only when the settings view has a playback
 * control listener. The off option stores visualizer_status false. Any other option becomes the
 * fragment's current option, recolors the running visualizer, is saved as "music_visualizer_color"
 * and stores visualizer_status true. Both paths then pass the color set to the settings interactor
 * and refresh the shared setting control view.
 */
package vng.zing.mp3.widget.view;

import android.content.SharedPreferences;
import android.view.View;

import com.quadeno.mp3.data.model.VisualizationOption;

import unnamed.PlaybackControlListener;
import unnamed.PlaybackFragment;
import unnamed.PrefsHelper;
import unnamed.VisualizerController;
import unnamed.VisualizerHost;

public final class VisualizationClickListener implements View.OnClickListener {

    public final ZSettingPlaybackControlView settingsView;

    public VisualizationClickListener(ZSettingPlaybackControlView zSettingPlaybackControlView) {
        settingsView = zSettingPlaybackControlView;
    }

    @Override
    public final void onClick(View v) {
        // Each clicked view must carry a VisualizationOption tag, because the option is
        // dereferenced unconditionally below.
        VisualizationOption option = (VisualizationOption) v.getTag();
        if (settingsView.playbackControlListener != null) {
            PlaybackControlListener vl = (PlaybackControlListener) settingsView.playbackControlListener;
            PlaybackFragment mPlaybackFragment = vl.fragment;
            if (option.equals(VisualizationOption.option_off)) {
                PrefsHelper.saveBoolean(mPlaybackFragment.getContext(), "visualizer_status", false);
                if (PlaybackFragment.settingControlView != null)
                    PlaybackFragment.settingControlView.setVisualizationActive(false);
            } else {
                mPlaybackFragment.visualizationOption = option;
                VisualizerHost visualizer = VisualizerController.instance.visualizer;
                if (visualizer != null)
                    visualizer.setColorSet(option.getColorSet());
                // Mode 0 is Context.MODE_PRIVATE, and apply() writes the edit to disk in the
                // background.
                SharedPreferences.Editor e = mPlaybackFragment.getContext().getSharedPreferences("music", 0).edit();
                e.putInt("music_visualizer_color", option.getColorSet());
                e.apply();
                PrefsHelper.saveBoolean(mPlaybackFragment.getContext(), "visualizer_status", true);
                if (PlaybackFragment.settingControlView != null)
                    PlaybackFragment.settingControlView.setVisualizationActive(true);
            }
            // This runs for the off option too, so the off option's own color set is stored under
            // "VISUALIZATION_OPTION".
            if (mPlaybackFragment.settingInteractor != null) {
                mPlaybackFragment.settingInteractor.preferences.putInt(option.getColorSet(), "VISUALIZATION_OPTION");
            }
            if (PlaybackFragment.settingControlView != null)
                PlaybackFragment.settingControlView.refresh();
        }
    }

}
