package vng.zing.mp3.activity;

import com.quadeno.mp3.data.model.ZingList;

import unnamed.NetworkUtils;
import unnamed.i30;
import unnamed.la0;

/**
 * Passes the same list through after preparing its items.
 */
public final class ZingListPreparer<T, R> implements i30 {
	public static final ZingListPreparer INSTANCE = new ZingListPreparer<>();
	@Override
	public final Object apply(Object value) {
		ZingList list = (ZingList) value;
		la0.f(list, "zinglist");
		NetworkUtils.prepareItems(list.getItemList());
		return list;
	}
}
