package unnamed;

import android.content.Context;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Function;

/** An answer without data (library add/remove): err 0 completes, any other err fails with its RestException. */
public final class ResponseCompletableMapper implements Function<StatusResponse, CompletableSource> {
    private final Context context;

    public ResponseCompletableMapper(Context context) {
        this.context = context;
    }

    @Override
    public CompletableSource apply(StatusResponse response) {
        int code = response.getCode();
        return code == 0 ? Completable.complete() : Completable.error(AppExceptions.toRestException(context, code));
    }
}
