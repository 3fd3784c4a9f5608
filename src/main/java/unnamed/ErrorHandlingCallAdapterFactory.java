/*
 * Replaces the throwable of each failed Retrofit call with an app exception chosen from
 * connectivity and the throwable's type. Retrofit asks the factory for an adapter per return type;
 * the factory takes the one RxJavaCallAdapterFactory gives and wraps it in ErrorCallAdapter, which
 * reports the same response type and attaches the error mapping to the observable the delegate
 * builds. The context passed in is shared by both and is used for the online check and to
 * construct every replacement exception.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Convert error thrown to generic exception for better reading error
 */
public final class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    /**
     * Only source of adapters here; return types it does not handle get no adapter from this
     * factory either.
     */
    private final RxJavaCallAdapterFactory rxJavaAdapterFactory
            = RxJavaCallAdapterFactory.create();

    private Context context;

    public ErrorHandlingCallAdapterFactory(Context context) {
        this.context = context;
    }

    /**
     * Delegates to the RxJava factory and wraps the adapter it returns, if any, so errors from every
     * call it handles pass through ErrorCallAdapter.
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = rxJavaAdapterFactory.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new ErrorCallAdapter<>(adapter, context);
    }

    static final class ErrorCallAdapter<R> implements CallAdapter<R, Object> {

        private final CallAdapter<R, ?> delegate;
        Context context;

        ErrorCallAdapter(CallAdapter<R, ?> delegate, Context context) {
            this.delegate = delegate;
            this.context = context;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object adapt(Call<R> call) {
            // The function given here turns each throwable into an error observable of a
            // replacement exception; the cast assumes the delegate adapts calls to Observable.
            return ((Observable<R>) delegate.adapt(call)).c(new Func1<Throwable, Observable<? extends R>>() {
                @Override
                public Observable<? extends R> call(Throwable throwable) {
                    Throwable retException;
                    Context mContext = context;

                    // Checked first, so while offline every failure, even a timeout or HTTP error,
                    // becomes NoConnectionException.
                    if (!NetworkUtils.isOnline(mContext)) {
                        retException = new NoConnectionException(mContext);
                    } else if (throwable instanceof HttpException) {
                        // Any HttpException maps to code 10114, whatever its status.
                        retException = new ServerErrorException(mContext, 10114);
                    } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
                        retException = new RequestTimeoutException(mContext);
                    } else if (throwable instanceof UnknownHostException || throwable instanceof IoFailureException || throwable instanceof FileNotFoundException) {
                        retException = new ServerErrorException(mContext, 10116);
                    } else if (throwable instanceof ParseFailureException) {
                        retException = new ParseErrorException(mContext);
                    } else if (throwable instanceof UpdateRequiredException) {
                        // Rebuilt from the context alone, so nothing but the type of the original
                        // is kept.
                        retException = new UpdateRequiredException(mContext);
                    } else if (throwable instanceof MaintenanceException) {
                        retException = new MaintenanceException(mContext);
                    }  else {
                        // The fallback keeps only the original message, with code 10117.
                        retException = new GenericErrorException(mContext, throwable.getMessage(), 10117);
                    }

                    return Observable.error(retException);
                }
            });
        }
    }
}
