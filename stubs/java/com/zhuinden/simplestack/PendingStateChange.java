package com.zhuinden.simplestack;

import java.util.List;

/** Stand-in for simple-stack's queued state change: the new keys, the direction and its status. */
public final class PendingStateChange {
    public enum Status { ENQUEUED, IN_PROGRESS, COMPLETED }

    public final List<Object> b;
    public final int c;
    public Status d = Status.ENQUEUED;
    public j.a e;
    public boolean f;

    public PendingStateChange(List<Object> keys, int direction) {
        b = keys;
        c = direction;
    }

    public final void a(Status status) {
        d = status;
    }
}
