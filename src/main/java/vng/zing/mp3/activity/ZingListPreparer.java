package vng.zing.mp3.activity;

import com.quadeno.mp3.data.model.ZingList;

import unnamed.NetworkUtils;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the same list through after preparing its items.
 */
public final class ZingListPreparer<T, R> implements Function {
	public static final ZingListPreparer INSTANCE = new ZingListPreparer<>();
	@Override
	public final Object apply(Object value) {
		ZingList list = (ZingList) value;
		Intrinsics.checkNotNullParameter(list, "zinglist");
		NetworkUtils.prepareItems(list.getItemList());
		return list;
	}
}
