/*
 * Base activity whose ProgressView setLoading does nothing.
 */
package vng.zing.mp3.activity.base;

import unnamed.ProgressView;

public abstract class BaseLoadingActivity extends BaseActivity implements ProgressView {

    @Override
    public void setLoading(boolean loading) {

    }
}
