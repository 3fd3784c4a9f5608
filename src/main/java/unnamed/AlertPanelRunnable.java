/*
 * Holds an AlertController and two views so that run can later pass the controller's e field,
 * together with handleView and topView, to the static AlertController.a.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;

public final class AlertPanelRunnable implements Runnable {
    public final View topView;

    public final View handleView;

    public final AlertController controller;

    public AlertPanelRunnable(AlertController controller, View handleView, View topView) {
        this.controller = controller;
        this.handleView = handleView;
        this.topView = topView;
    }

    @Override
    public final void run() {
        AlertController.a(controller.e, handleView, topView);
    }
}
