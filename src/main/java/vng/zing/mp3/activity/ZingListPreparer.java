package vng.zing.mp3.activity;

import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingList;

import java.util.ArrayList;

import unnamed.CollectionUtils;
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
		prepareItems(list.getItemList());
		return list;
	}

	/**
	 * Removes the private albums (status 2), like NetworkUtils.kt's removePrivateAlbums, which also
	 * keeps owned and downloaded ones; ZingAlbum has neither flag.
	 */
	static void prepareItems(ArrayList<? extends ZingAlbum> list) {
		if (!CollectionUtils.isEmpty(list)) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (list.get(i).status == 2) list.remove(i);
			}
		}
	}
}
