/*
 * Plain holder for a copy-on-write listener set and an application Context whose volatile field
 * makes writes visible across threads.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHolder {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();

    public volatile Context appContext;

    public ContextHolder() {
    }
}
