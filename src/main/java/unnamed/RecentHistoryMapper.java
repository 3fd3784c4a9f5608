package unnamed;

import java.util.ArrayList;
import java.util.TreeMap;

public final class RecentHistoryMapper implements Function, Supplier2 {

    public static final RecentHistoryMapper INSTANCE = new RecentHistoryMapper();

    @Override
    public Object apply(Object value) {
        ArrayList list = (ArrayList) value;
        Intrinsics.f(list, "it");
        NetworkUtils.prepareList(list);
        // The list goes through prepareList and is saved under "hRecent", then that same list
        // instance is emitted.
        AppUtils.saveList(list, "hRecent");
        return Observable.just(list);
    }

    @Override
    public Object get() {
        return new TreeMap<>();
    }
}
