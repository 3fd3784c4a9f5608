/*
 * Ties state handling to one Activity's lifecycle through the d instance j; every callback returns
 * at once for any activity other than c. On resume it calls f.j when f.f is null, and on pause it
 * sets f.f to null. On save it puts the e's bundle into outState, and on destroy it cancels an
 * in-progress change, runs a one-time scope teardown and unregisters these callbacks from
 * Application e.
 */
package com.zhuinden.simplestack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppUtils2;
import unnamed.KeyHistory;

public final class c
        implements Application.ActivityLifecycleCallbacks
{
    public final d j;

    public final Activity c;

    public final Application e;

    public c(d simpleStack, Activity activity, Application application)
    {
        this.j = simpleStack;
        this.c = activity;
        this.e = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {

    }

    @Override
    public void onActivityResumed(Activity activity)
    {
       if (c != activity)
       {
           return;
       }
       if (j.c == null)
       {
           throw new IllegalStateException("State changer is still not set in `onPostResume`!");
       }
       final e stateHolder = j.b();
       stateHolder.b("You must call `setup()` before calling `reattachStateChanger().`");
       stateHolder.f.a();
       if (stateHolder.f.f == null)
       {
          stateHolder.f.j(stateHolder.b, 1);
       }
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
       if (c != activity)
       {
           return;
       }
       e stateHolder = j.b();
       stateHolder.b("You must call `setup()` before calling `detachStateChanger().`");
       stateHolder.f.a();
       if (stateHolder.f.f != null)
       {
           b backstack = stateHolder.f;
           backstack.a();
           backstack.f = null;
       }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
       if (c != activity)
       {
           return;
       }
       e stateHolder = j.b();
       String scopeTag = j.b;
       // The key is "simplestack.HISTORY" when j.b is empty, and otherwise that prefix joined with
       // j.b through AppUtils2.concat, so each distinct j.b gets its own entry in outState.
       outState.putParcelable(!"".equals(scopeTag) ? AppUtils2.concat("simplestack.HISTORY", scopeTag) : "simplestack.HISTORY", stateHolder.toBundle());
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
       if (c != activity)
       {
           return;
       }
       d simpleStack = this.j;
       b backstack = simpleStack.a();
       backstack.a();
       backstack.a();
       // Only the first pending change in e is examined; any changes queued behind it are left as
       // they are.
       if (!backstack.e.isEmpty())
       {
          PendingStateChange first = backstack.e.getFirst();
          if (first.d == PendingStateChange.Status.IN_PROGRESS)
          {
             // mark the running state change so its completion is ignored
             first.e.a();
             first.f = true;
          }
       }
       e stateHolder = simpleStack.b();
       h stateStore = stateHolder.h_2;
       // i is set to true once this teardown finishes, so later calls that reach this point with
       // the same h skip the teardown.
       if (!stateStore.i)
       {
          if (stateHolder.a != null)
          {
             // Scopes from stateHolder.a: the g.a list first, then its own g scope, with
             // duplicates dropped by the LinkedHashSet and the result reversed. For example, a
             // list [P, Q] plus its own S gives [P, Q, S], which reaches stateStore.d as [S, Q,
             // P].
             Set<String> scopes = new LinkedHashSet<>();
             if (stateHolder.a instanceof g.a)
             {
                g.a scopeKeysProvider = (g.a) stateHolder.a;
                h.b(scopeKeysProvider);
                scopes.addAll(new ArrayList<>(scopeKeysProvider.a()));
             }
             if (stateHolder.a instanceof g)
             {
                scopes.add(((g) stateHolder.a).a());
             }
             List<String> scopesList = new ArrayList<>(scopes);
             Collections.reverse(scopesList);
             Set<String> reversedScopes = new LinkedHashSet<>(scopesList);
             stateStore.d(reversedScopes, Collections.<String>emptySet());
          }
          stateStore.g("__SIMPLE_STACK_INTERNAL_GLOBAL_SCOPE__", stateStore.d.a);
          KeyHistory history = stateHolder.f.c();
          // Gathers scopes from the history in key order; for each g.a key its scopes are walked
          // in reverse, and any scope already present is removed and re-added, which moves it to
          // the end. Example: the set [A, B] and a key giving [B, C] yields [A, B, C] after C is
          // added, then [A, C, B] after B is moved.
          Set<String> scopes = new LinkedHashSet<>();
          int size = history.keys.size();
          for (int c = 0; c < size; c++)
          {
             Object key = history.get(c);
             if (key instanceof g)
             {
                scopes.add(((g) key).a());
             }
             if (key instanceof g.a)
             {
                g.a scopeKeysProvider = (g.a) key;
                List<String> scopesList = new ArrayList<>(scopeKeysProvider.a());
                Collections.reverse(scopesList);
                for (String s : scopesList)
                {
                   if (scopes.contains(s))
                   {
                       scopes.remove(s);
                   }
                   scopes.add(s);
                }
             }
          }
          // Each gathered scope is passed to stateStore.c in that order; the global scope is
          // passed last, after i has been set.
          for (String scope : new ArrayList<>(scopes))
          {
             stateStore.c(scope);
          }
          stateStore.i = true;
          stateStore.c("__SIMPLE_STACK_INTERNAL_GLOBAL_SCOPE__");
          stateStore.h = null;
          stateHolder.a = null;
       }
       // After this call the instance gets no more callbacks, including those for the other
       // activities it was ignoring.
       e.unregisterActivityLifecycleCallbacks(this);
    }
}
