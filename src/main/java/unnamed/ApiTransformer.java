/*
 * Flat-maps each ZaloResponse wrapper through a ZaloResponseTransformer built with this object, so
 * each wrapper becomes the observable that transformer returns.
 */
package unnamed;

import android.content.Context;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;

/** Unwraps a sign-in (ZaloApi) answer into its data, or the app's exception (ZaloResponseTransformer). */
public final class ApiTransformer<T> implements ObservableTransformer<ZaloResponse<T>, T> {
    public final Context context;

    public ApiTransformer(Context context) {
        this.context = context;
    }

    @Override
    public ObservableSource<T> apply(Observable<ZaloResponse<T>> upstream) {
        // The raw Function cast lets the two-parameter transformer serve as flatMap's mapper.
        return upstream.flatMap((Function) new ZaloResponseTransformer<T, T>(this));
    }
}
