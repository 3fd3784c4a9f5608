// Stand-in for Google Play services' Task (library not served): a result that completes once and
// tells its listeners; only the members app code calls.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    void finish(T result, Exception exception) {
        List<OnCompleteListener<T>> toCall;
        synchronized (this) {
            if (complete) return;
            complete = true;
            this.result = result;
            this.exception = exception;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> l : toCall) l.onComplete(this);
    }

    public synchronized boolean isComplete() { return complete; }

    public synchronized boolean isSuccessful() { return complete && exception == null; }

    public synchronized T getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public synchronized Exception getException() { return exception; }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) { listeners.add(listener); return this; }
        }
        listener.onComplete(this);
        return this;
    }
}
