package unnamed;

/** A posted refresh; kind 9: the playing list's rows are bound again. */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 9) ((PlayingListAdapter) target).notifyDataSetChanged();
    }
}
