package unnamed;

/** One lyric row: its start time in ms and its text. */
public final class TimedContent {
    public final long time;
    public final String content;

    public TimedContent(long time, String content) {
        this.time = time;
        this.content = content;
    }
}
