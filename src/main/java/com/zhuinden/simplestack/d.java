package com.zhuinden.simplestack;

import java.util.LinkedList;

import unnamed.AppUtils;
import unnamed.KeyHistory;
import unnamed.KeyHistoryBuilder;
import unnamed.SongUtils;

public final class d
{
    public LinkedList g;

    public j c;

    public f f;

    public e a;

    public SongUtils d;

    public AppUtils e;

    public String b;

    /**
     * Throws until a is assigned. The other accessors here all go through this one.
     */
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

    /**
     * Returns true with history untouched while e holds pending changes, and false with one or no
     * history entries. Otherwise it drops the last key, e.g. [A, B, C] becomes [A, B], and passes
     * that to i with -1.
     */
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

       KeyHistoryBuilder history = KeyHistory.builderFrom(backstack.h());
       history.removeLast();
       backstack.i(-1, history.build());
       return true;
    }

    public static final class a
    {
    }
}
