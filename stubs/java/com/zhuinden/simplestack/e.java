package com.zhuinden.simplestack;

/** Stand-in for simple-stack's BackstackManager (R8 name e): holds the Backstack once set up. */
public final class e {
    /** StateClearStrategy. */
    public interface b {
    }

    public com.zhuinden.simplestack.b f;

    public e(com.zhuinden.simplestack.b backstack) {
        f = backstack;
    }

    public final void b(String message) {
        if (f == null) {
            throw new IllegalStateException(message);
        }
    }
}
