package unnamed;

import android.view.View;

/** Hears a list row's focus: bindItem when the row gains it, onItemAttached when it loses it. */
public interface FocusChangeListener2 {
    void bindItem(View itemView, Artwork item);

    void onItemAttached(View itemView, Artwork item);
}
