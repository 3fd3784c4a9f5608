/*
 * Kotlin zero-argument function object: each invoke builds a new Handler bound to the main looper,
 * and INSTANCE is the shared copy handed to lazy initialisers such as the fragment's main handler.
 */
package vng.zing.mp3.fragment;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainHandlerFactory extends Lambda implements Function0 {

   public static final MainHandlerFactory INSTANCE = new MainHandlerFactory();


   @Override
   public Object invoke() {
      return new Handler(Looper.getMainLooper());
   }

   public MainHandlerFactory() {
      // Arity 0 matches Function0, so Kotlin sees this lambda as taking no arguments.
      super(0);
   }
}
