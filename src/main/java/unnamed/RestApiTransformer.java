package unnamed;

import android.content.Context;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;

/**
 * Unwraps an API answer: err 0 with data emits the data; any other err fails with the app's
 * RestException for that code (ZingRestResponseTransformer).
 */
public final class RestApiTransformer<T> implements ObservableTransformer<DataResponse<T>, T> {
    public final Context context;

    public RestApiTransformer(Context context) {
        this.context = context;
    }

    @Override
    public ObservableSource<T> apply(Observable<DataResponse<T>> upstream) {
        return upstream.flatMap((Function) new ZingRestResponseTransformer<T, T>(this));
    }
}
