/*
 * Notifies pooling listeners for each view in the iterable returned by
 * androidx.core.view.a.a(view). Each view's listener holder lives in a view tag, and it is created
 * and attached when missing, so later lookups find the same holder.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class PoolingContainerKt {
   public static final int isPoolingContainerTagKey = PoolingContainerIds.is_pooling_container_tag;
   public static final int listenerHolderTagKey = PoolingContainerIds.pooling_container_listener_holder_tag;

   public static final void notifyPoolingContainerListeners(View view) {
      Intrinsics.checkNotNullParameter(view, "<this>");
      Iterator iterator = androidx.core.view.a.a(view).iterator();

      while(iterator.hasNext()) {
         View child = (View)iterator.next();
         PoolingListenerHolder holder = (PoolingListenerHolder)child.getTag(listenerHolderTagKey);
         if (holder == null) {
            holder = new PoolingListenerHolder();
            child.setTag(listenerHolderTagKey, holder);
         }

         ArrayList<PoolingListener> listeners = holder.listeners;
         // Listeners are released from the last index down, so a listener that removes itself from
         // the list does not shift the entries still to be visited.
         for(int index = AppUtils.lastIndex(listeners); -1 < index; --index) {
            listeners.get(index).onRelease();
         }
      }

   }
}
