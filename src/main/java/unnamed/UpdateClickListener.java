/*
 * Click listener that passes every click to UpdateActivity.handleUpdateChoice for the activity it
 * was created with.
 */
package unnamed;

import android.view.View;

import vng.zing.mp3.activity.UpdateActivity;

public final class UpdateClickListener implements View.OnClickListener {
    public final UpdateActivity activity;

    public UpdateClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UpdateActivity.handleUpdateChoice(this.activity);
    }
}
