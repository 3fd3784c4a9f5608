package unnamed;

import java.util.List;

/** A view that shows timed lyric rows (LrcView). */
public interface Marker {
    /** Hears the row the user drags to; nothing registers one yet. */
    interface Tag {
    }

    void setLrc(List<TimedContent> rows);

    void setListener(Tag listener);

    void setLoadingTipText(String text);
}
