/*
 * Binds lyric lines to plain, centred TextViews built in code, one row per line. The row whose
 * position equals highlightLine is drawn bold, selected and fully opaque, and the others are half
 * transparent. Callers change lyrics or highlightLine, then call refresh to redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The lines of synced lyrics, one row each; the row at highlightLine is the current line. */
public final class LyricsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public LrcLyrics lyrics;
    /**
     * Starts at Integer.MIN_VALUE so that no row position matches it and nothing is highlighted
     * until a line is set.
     */
    public int highlightLine = Integer.MIN_VALUE;

    public LyricsAdapter(Context context, LrcLyrics lyrics) {
        this.context = context;
        this.lyrics = lyrics;
    }

    public final void refresh() {
        // Redraws every row, since a move of highlightLine is not reported as per-row changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (lyrics == null) return 0;
        // With time tags there is one row per tag; otherwise there is one per line, or zero when
        // lines is null.
        if (lyrics.hasTimeTags()) return lyrics.timeTags.size();
        return lyrics.lines == null ? 0 : lyrics.lines.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        boolean current = position == highlightLine;
        view.setText(lyrics.getLine(position));
        view.setSelected(current);
        view.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        // Lines other than the current one are dimmed to half alpha, so the highlighted line
        // stands out even without selection styling.
        view.setAlpha(current ? 1f : 0.5f);
    }
}
