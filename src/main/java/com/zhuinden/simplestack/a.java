/*
 * Finishes one pending state change. After c.a(), a() does nothing for a cancelled change and
 * throws if the change is already COMPLETED. Otherwise it loads the states from b into c.d,
 * removes the head of c.e and marks it COMPLETED, calls a() on each entry in c.h, and then calls
 * c.b().
 */
package com.zhuinden.simplestack;

import unnamed.ObjectStack;

public final class a
        implements j.a
{
    public final b c;

    public final PendingStateChange a;

    public final ObjectStack b;

    public a(b backstack, PendingStateChange pendingStateChange, ObjectStack newStates)
    {
        this.c = backstack;
        this.a = pendingStateChange;
        this.b = newStates;
    }

    @Override
    public final void a()
    {
       c.a();
       // a cancelled state change is not committed
       if (!a.f)
       {
          if (a.d != PendingStateChange.Status.COMPLETED)
          {
             // If c.d is the very same list object held in c.c, c.d is first pointed at c.a, so
             // the clear below leaves c.c's contents untouched.
             if (c.c == c.d)
             {
                c.d = c.a;
             }
             c.d.clear();
             c.d.addAll(b.stack);
             c.e.removeFirst().a(PendingStateChange.Status.COMPLETED);
             for (b.a listener : c.h)
             {
                listener.a();
             }
             c.b();
          }
          else
          {
             throw new IllegalStateException("State change completion cannot be called multiple times!");
          }
       }
    }
}
