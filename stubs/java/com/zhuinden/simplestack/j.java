package com.zhuinden.simplestack;

import unnamed.ObjectStack;

/**
 * Stand-in for simple-stack's StateChanger (R8 name j; the library is not served): receives each
 * state change and calls the callback when it is applied.
 */
public interface j {
    void a(ObjectStack stateChange, a callback);

    /** StateChanger.Callback: stateChangeComplete(). */
    interface a {
        void a();
    }
}
