/*
 * Stateless map step, shared through INSTANCE, that runs NetworkUtils.prepareItems on the list's
 * items and returns the same object; any other input type fails the cast.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingList;

public final class ZingListPreparer<T, R> implements MapFunction {
    public static final ZingListPreparer INSTANCE = new ZingListPreparer();

    @Override
    public Object apply(Object zingList) {
        final ZingList list = (ZingList) zingList;
        NetworkUtils.prepareItems(list.getItemList());
        return zingList;
    }
}
