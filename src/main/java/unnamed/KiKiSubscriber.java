/*
 * Handles a list response for a handler. On success it stamps each returned item with a fixed
 * source name and this subscriber's source id, then shows the list. On error it logs the throwable
 * and shows the handler's error state. Both paths call the base subscriber first.
 */
package unnamed;

import android.text.TextUtils;

import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingList;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.fragment.handler.KiKiHandler;

public final class KiKiSubscriber extends ApiSubscriber {
    public final KiKiHandler handler;
    public final String sourceName;

    public KiKiSubscriber(KiKiHandler handler, String sourceName) {
        this.handler = handler;
        this.sourceName = sourceName;
    }

    @Override
    public final void onNext(Object obj) {
        ZingList result = (ZingList) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        super.onNext(result);
        List<ZingBase> items = result.getItemList();
        // Tagging is skipped for a null or empty list, but the list still goes to showItems below,
        // even when it is null.
        if (items != null && !MediaUtils.isEmptyCollection(items) && !TextUtils.isEmpty("kiki")) {
            for (ZingBase item : items) {
                SourceInfo sourceInfo = item.ensureSourceInfo();
                Intrinsics.checkNotNullExpressionValue(sourceInfo, "ensureSourceInfo(...)");
                sourceInfo.sourceName = "kiki";
                // Each item's sourceId is overwritten with the name this subscriber was built
                // with.
                sourceInfo.sourceId = this.sourceName;
            }
        }
        KiKiHandler.showItems(this.handler, result.getItemList());
    }

    @Override
    public final void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        super.onError(e);
        KiKiHandler kiKiHandler = this.handler;
        // The logged text comes from toString, so it holds the exception class and message.
        kiKiHandler.logTag.error(e.toString());
        KiKiHandler.showError(kiKiHandler);
    }
}
