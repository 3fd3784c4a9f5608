package unnamed;

import android.util.Log;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/** Small list and hash helpers; an instance is the app's RxJava error handler (logs errors no observer took). */
public final class HashHelper implements Consumer<Throwable> {
    @Override
    public void accept(Throwable error) {
        Log.w("RxJava", "undeliverable error", error);
    }

    /** The n-th element from the end: fromEnd(list, 1) is the last one. */
    public static Object fromEnd(List list, int n) {
        return list.get(list.size() - n);
    }

    /** Folds a value's hash into a running hash: hash * multiplier + value's hash (0 for null). */
    public static int combineHash(Object value, int hash, int multiplier) {
        return hash * multiplier + (value == null ? 0 : value.hashCode());
    }
}
