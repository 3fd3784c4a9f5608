package unnamed;

import android.content.Context;

/**
 * Check the status code and emit an error for failure codes
 */
public final class StatusResultMapper implements Observable.Transformer {
    Context mContext;

    public StatusResultMapper(Context context) {
        mContext = context;
    }

    @Override
    public Object call(Object observable) {
        return ((Observable<StatusResponse>)observable).a(new Func1<StatusResponse, Observable<Object>>() {
            @Override
            public Observable<Object> call(StatusResponse response) {

                Context context = mContext;

                switch (response.getCode()) {

                    case -102:
                        return Observable.error(new ServiceBusyException(context));

                    case -613:
                    case -801:
                        // -801 is reported as -613, so callers see a single session code.
                        return Observable.error(new InvalidSessionException(context, -613));

                    case -614:
                        return Observable.error(new BlockedAccountException(context));

                    case -616:
                        return Observable.error(new ServerMessageException(context, response.message));

                    // -410 to -407 fall through to 0 and count as success, emitting null.
                    case -410:
                    case -409:
                    case -408:
                    case -407:

                    case 0:
                        return Observable.just(null);

                    case -105:
                    case -104:
                        // Both -104 and -105 are reported as -105.
                        return Observable.error(new ServiceUnavailableException(context, -105));

                    case -405:
                    case -404:
                        return Observable.error(new ResourceNotFoundException(context));

                    case -420:
                        return Observable.error(new AccountNotFoundException(context));

                    default:
                        // Unmatched codes keep their value, including 500 when result is false.
                        return Observable.error(new GenericErrorException(context, response.getCode()));
                }
            }
        });
    }
}
