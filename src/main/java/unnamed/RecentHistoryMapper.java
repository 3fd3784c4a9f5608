/*
 * Stateless singleton with two jobs. As an RxJava Function it tags a list of recent items and
 * emits it as a one-item Observable, and as a Supplier it returns a new empty TreeMap on each get
 * call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.TreeMap;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public final class RecentHistoryMapper implements Function, java.util.function.Supplier {

    public static final RecentHistoryMapper INSTANCE = new RecentHistoryMapper();

    @Override
    public Object apply(Object value) {
        ArrayList list = (ArrayList) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "it");
        // Items without a source key get "hRecent" (MediaUtils.attachSourceIfMissing), then that
        // same list instance is emitted.
        MediaUtils.attachSourceIfMissing(list, "hRecent");
        return Observable.just(list);
    }

    @Override
    public Object get() {
        return new TreeMap<>();
    }
}
