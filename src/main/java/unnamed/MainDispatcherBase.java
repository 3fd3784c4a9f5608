/*
 * Base for main-thread coroutine dispatchers. It returns itself from limitedParallelism and gives
 * itself a readable name. toString compares this instance with the loaded main dispatcher and that
 * dispatcher's immediate variant, and otherwise falls back to the class name plus an identity hex.
 */
package unnamed;

public abstract class MainDispatcherBase extends kotlinx.coroutines.CoroutineDispatcher {
   @Override
   public kotlinx.coroutines.CoroutineDispatcher limitedParallelism(int parallelism) {
      // NetworkUtils only validates the argument; the same dispatcher comes back whatever limit is
      // asked for.
      NetworkUtils.checkParallelism(parallelism);
      return this;
   }

   @Override
   public String toString() {
      UnconfinedDispatcher unconfined = CoroutineDefaults.unconfinedDispatcher;
      MainDispatcherBase mainDispatcher = MainDispatcherLoader.mainDispatcher;
      MainDispatcherBase immediate;
      String name;
      if (this == mainDispatcher) {
         name = "Dispatchers.Main";
      } else {
         try {
            immediate = mainDispatcher.getImmediate();
         } catch (UnsupportedOperationException e) {
            immediate = null;
         }

         if (this == immediate) {
            name = "Dispatchers.Main.immediate";
         } else {
            name = null;
         }
      }

      if (name == null) {
         name = getClass().getSimpleName() + "@" + AppUtils.identityHex(this);
      }

      return name;
   }

   public abstract MainDispatcherBase getImmediate();
}
