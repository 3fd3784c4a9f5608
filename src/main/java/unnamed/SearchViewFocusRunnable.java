/*
 * Runnable that applies one of two actions, chosen by mode at construction, to a SearchView. Any
 * mode other than 0 takes focus off the edit text and hides the soft keyboard.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.search.SearchView;

public final class SearchViewFocusRunnable implements Runnable {
    public final int mode; // 0 calls g(), anything else clears focus and hides the keyboard

    public final SearchView searchView;

    public SearchViewFocusRunnable(SearchView searchView, int mode) {
        this.mode = mode;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                searchView.g();
                break;
            default:
                View editText = searchView.q;
                editText.clearFocus();

                if (searchView.A != null) {
                    searchView.A.requestFocus();
                }

                // When the flag is set and an ImeHolder is found, its controller hides the
                // keyboard and the method returns. Otherwise control falls through to
                // InputMethodManager with the edit text's window token.
                if (searchView.G) {
                    ImeHolder imeHolder = ViewHelper.findImeHolder(editText);

                    if (imeHolder != null) {
                        imeHolder.controller.hide();
                        return;
                    }
                }

                InputMethodManager inputMethodManager = ContextCompat.getSystemService(editText.getContext(), InputMethodManager.class);

                // The service lookup may return null, and in that case nothing is hidden.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }

                break;
            }
    }
}
