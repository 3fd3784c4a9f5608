package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View visibility helpers used by fragments and view holders while loading: show/visible/reveal
 * make a view visible, hide/gone remove it from layout, invisible keeps its space. For a list,
 * showIndicator hides the list while the empty/loading state shows, hideIndicator brings it back.
 */
public final class LoadingIndicator {
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void reveal(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void invisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void tint(ImageView view, int color) {
        view.setColorFilter(color);
    }

    public static void showIndicator(View list) {
        list.setVisibility(View.INVISIBLE);
    }

    public static void hideIndicator(View list) {
        list.setVisibility(View.VISIBLE);
    }

    /** Back to the first row, as after a reload. */
    public static void reset(RecyclerView list) {
        list.scrollToPosition(0);
    }
}
