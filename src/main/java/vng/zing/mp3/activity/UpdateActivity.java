/*
 * Shows the update prompt described by the server config's update section and handles the user's
 * choice. A forced update hides the later button, ignores Back, and on a choice stores the
 * installed version code under FORCE_UPDATE_VERSION in the zingtv preferences, then closes the
 * task and exits the process. A non-forced update simply closes the screen. Without an update
 * config, the activity finishes at once with a restart message.
 */
package vng.zing.mp3.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadeno.mp3.data.model.ServerConfig;

import unnamed.BaseActivity2;
import unnamed.ToastHelper;
import unnamed.UpdateClickListener;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;
import vng.zing.mp3.ServerConfigHelper;

public class UpdateActivity extends BaseActivity2 {

    /**
     * Taken from the server config in onCreate; handleUpdateChoice reads force from it.
     */
    public ServerConfig.UpdateConfig serverUpdateInfo;
    public TextView updateNowButton, updateLaterButton, title, message;

    @Override
    public final int getLayoutId() {
        return R.layout.act_update;
    }

    @Override
    public final void onBackPressed() {
        // Back closes the screen only when an update config exists and is not forced; in every
        // other case the press is ignored.
        ServerConfig config = ServerConfigHelper.getConfig();
        if (config != null) {
            ServerConfig.UpdateConfig updateConfig = config.update;
            if (updateConfig != null && !updateConfig.force) {
                super.onBackPressed();
            }
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.updateNowButton = this.findViewById(R.id.tv_updateNow);
        this.updateLaterButton = this.findViewById(R.id.tv_updateLater);
        this.title = this.findViewById(R.id.tvTitleSection);
        this.message = this.findViewById(R.id.tvMessage);

        ServerConfig config = ServerConfigHelper.getConfig();
        if (config != null && config.update != null) {
            this.serverUpdateInfo = config.update;
        } else {
            // Without an update section there is nothing to show, so the screen closes and a toast
            // asks the user to restart the app.
            this.finish();
            ToastHelper.showText(this.getString(R.string.please_restart_app));
            return;
        }

        if (serverUpdateInfo != null) {
            title.setText(serverUpdateInfo.title);
            message.setText(serverUpdateInfo.message);
            updateNowButton.setText(serverUpdateInfo.positiveButton);
            updateLaterButton.setText(serverUpdateInfo.negativeButton);
            // Both buttons get the same listener type, and handleUpdateChoice branches only on
            // force, not on which button was pressed.
            updateNowButton.setOnClickListener(new UpdateClickListener(this));
            updateLaterButton.setOnClickListener(new UpdateClickListener(this));
            // Hiding the later button in a forced update leaves accepting as the only choice on
            // screen.
            if (serverUpdateInfo.force) {
                updateLaterButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For a forced update, the version code comes from the app's own package info; if that lookup
     * fails, nothing is stored but the app still exits.
     */
    public static void handleUpdateChoice(UpdateActivity activity) {
        if (activity.serverUpdateInfo.force) {
            try {
                PackageInfo packageInfo = MainApplication.instance.getPackageManager().getPackageInfo(MainApplication.instance.getPackageName(), 0);
                MainApplication.getAppContext()
                        .getSharedPreferences("zingtv", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("FORCE_UPDATE_VERSION", packageInfo.versionCode)
                        .apply();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            activity.finishAndRemoveTask();
            // Ends the whole process, not just this task.
            System.exit(0);
        } else {
            activity.finish();
        }
    }
}
