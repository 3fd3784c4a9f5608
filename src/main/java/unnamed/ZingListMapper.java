/*
 * Stateless singleton Function that passes a ZingList's items to ListUtils.processItems and
 * returns the same list object.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingList;

public final class ZingListMapper<T, R> implements Function {

    public static final ZingListMapper INSTANCE = new ZingListMapper();

    @Override
    public final Object apply(Object obj) {
        ZingList zingList = (ZingList) obj;
        Intrinsics.checkNotNullParameter(zingList, "zingList");
        ListUtils.processItems(zingList.getItemList());
        return zingList;
    }
}
