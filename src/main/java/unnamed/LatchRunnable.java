package unnamed;

/** A posted step; kind 10: a seek bar's delayed smooth step runs next. */
public final class LatchRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Runnable next;

    public LatchRunnable(Object target, int kind, Runnable next) {
        this.target = target;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public void run() {
        if (kind == 10) next.run();
    }
}
