/*
 * Holds the e instance a and gives access to its b; b() and a() throw an IllegalStateException
 * until a is set. c() returns true without changing anything while b.e is non-empty, and returns
 * false when b.d holds one entry or none. Otherwise it drops the last entry of h() and passes the
 * shorter list to i(-1, ...).
 */
package com.zhuinden.simplestack;

import java.util.LinkedList;

import unnamed.ListSnapshot;

public final class d
{
    public LinkedList g;

    public j c;

    public f f;

    public e a;

    // The key filter and key parceler of the library (R8 merged their types into app classes); unused here.
    public Object d;

    public Object e;

    public String b;

    public final e b()
    {
       if (a == null)
       {
           throw new IllegalStateException("This method can only be called after calling `onCreate()`");
       }
       return a;
    }

    public final b a()
    {
       e stateHolder = b();
       stateHolder.b("You must call `setup()` before calling `getBackstack()`");
       return stateHolder.f;
    }

    public final boolean c()
    {
       b backstack = a();
       backstack.a();
       backstack.a();
       if (!backstack.e.isEmpty())
       {
           return true;
       }
       if (backstack.d.size() <= 1)
       {
           return false;
       }

       // Example: the history [X, Y, Z] becomes [X, Y], which is passed to i with -1.
       ListSnapshot.Builder history = ListSnapshot.builderFrom(backstack.h());
       history.removeLast();
       backstack.i(-1, history.build());
       return true;
    }

    public static final class a
    {
    }
}
