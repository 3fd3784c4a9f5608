/*
 * A Factory whose get returns the shared PlayerControllerHolder.instance. Holder keeps one
 * provider, created when Holder is first used.
 */
package unnamed;

public final class PlayerControllerProvider implements Factory {
   @Override
   public final Object get() {
      return PlayerControllerHolder.instance;
   }

   public static final class Holder {
      public static final PlayerControllerProvider INSTANCE = new PlayerControllerProvider();
   }
}
