package unnamed;

import android.os.Bundle;
import android.view.View;

/** A screen that finds its loading/error views and shows a progress dialog while a request runs. */
public interface ErrorDisplay {
    void initViews(View view, Bundle savedInstanceState);

    void showProgress(boolean isCancelable);

    void dismissProgress();

    /** Shows or hides the loading view. */
    void setLoading(boolean loading);
}
