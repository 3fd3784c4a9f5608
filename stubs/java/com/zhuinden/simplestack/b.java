package com.zhuinden.simplestack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ListSnapshot;
import unnamed.ObjectStack;

/**
 * Stand-in for simple-stack's Backstack (R8 name b; the library is not served). d is the committed
 * history; state changes queue in e and go one at a time to the state changer f, and the completion
 * callback (class a) commits them. Directions: 1 forward, -1 backward, 0 replace.
 */
public class b {
    /** StateChangeCompletionListener. */
    public interface a {
        void a();
    }

    public List<Object> c;
    public List<Object> d;
    public List<Object> a = new ArrayList<>();
    public final LinkedList<PendingStateChange> e = new LinkedList<>();
    public final List<a> h = new ArrayList<>();
    public j f;
    private boolean initialized;

    public b(List<?> initialKeys) {
        c = new ArrayList<>(initialKeys);
        d = c;
    }

    /** Thread check of the library; the app calls it only from the main thread. */
    public final void a() {
    }

    /** Runs the next queued state change when a state changer is attached. */
    public final void b() {
        if (f == null || e.isEmpty() || e.getFirst().d != PendingStateChange.Status.ENQUEUED) {
            return;
        }
        PendingStateChange change = e.getFirst();
        change.a(PendingStateChange.Status.IN_PROGRESS);
        ObjectStack stateChange = new ObjectStack();
        stateChange.items = initialized ? new ArrayList<>(d) : new ArrayList<>();
        stateChange.stack = change.b;
        stateChange.count = change.c;
        initialized = true;
        change.e = new com.zhuinden.simplestack.a(this, change, stateChange);
        f.a(stateChange, change.e);
    }

    /** getHistory(). */
    public final ListSnapshot c() {
        return ListSnapshot.from(h()).build();
    }

    /** goTo(key): back to the key when it is in the history, else pushed on top. */
    public final void d(Object key) {
        List<Object> history = h();
        int at = history.indexOf(key);
        if (at >= 0) {
            i(-1, ListSnapshot.from(history.subList(0, at + 1)).build());
        } else {
            history.add(key);
            i(1, ListSnapshot.from(history).build());
        }
    }

    /** replaceTop(key). */
    public final void e(Object key) {
        List<Object> history = h();
        if (!history.isEmpty()) {
            history.remove(history.size() - 1);
        }
        history.add(key);
        i(0, ListSnapshot.from(history).build());
    }

    /** jumpToRoot(): a state change even when the root is already alone (the changer sees a reselect). */
    public final void f() {
        List<Object> history = h();
        if (!history.isEmpty()) {
            i(-1, ListSnapshot.from(history.subList(0, 1)).build());
        }
    }

    /** The history as it will be once queued changes are applied. */
    public final List<Object> h() {
        if (!e.isEmpty()) {
            return new ArrayList<>(e.getLast().b);
        }
        return new ArrayList<>(initialized ? d : c);
    }

    /** setHistory(history, direction). */
    public final void i(int direction, ListSnapshot history) {
        e.add(new PendingStateChange(new ArrayList<>(history.keys), direction));
        b();
    }

    /** setStateChanger(changer, mode): the first one starts the initial state change. */
    public final void j(j stateChanger, int mode) {
        f = stateChanger;
        if (!initialized && e.isEmpty()) {
            e.add(new PendingStateChange(new ArrayList<>(c), 0));
        }
        b();
    }

}
