package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter of the rows of a TV tab (TabRvFragment): every row holder is a ViewHolderBase. */
public abstract class TvAdapter extends RecyclerView.Adapter<ViewHolderBase> {
}
