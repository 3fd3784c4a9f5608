package unnamed;

import android.content.Context;

/**
 * Convert the result to data object, check the status code and throw an exception if status code != success
 */
public final class ResponseResultMapper<T> implements Observable.Transformer {
    Context mContext;

    public ResponseResultMapper(Context context) {
        mContext = context;
    }

    @Override
    public Object call(Object observable) {
        // Emits mData only for SUCCESS_CODE. Every other code, and a null response, becomes an
        // error, so downstream never receives a failed payload.
        return ((Observable<DataResponse<T>>)observable).a(new Func1<DataResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(DataResponse<T> response) {

                Context context = mContext;

                // getCode returns 500 when result is false. No case matches 500, so it falls to
                // the generic error.
                if (response != null)
                switch (response.getCode()) {

                    case DataResponse.ERROR_CODE_SERVICE_MAINTENANCE0:
                        return Observable.error(new MaintenanceException(context));
                    case DataResponse.ERROR_CODE_UPDATE_REQUIRED:
                        return Observable.error(new UpdateRequiredException(context));
                    // -616 has no DataResponse constant; the error carries the server's message.
                    case -616:
                        return Observable.error(new ServerMessageException(context, response.message));
                    case DataResponse.ERROR_CODE_SERVICE_BUSY:
                        return Observable.error(new ServiceBusyException(context));
                    case DataResponse.ERROR_CODE_SESSION_INVALID0:
                    case DataResponse.ERROR_CODE_SESSION_INVALID1:
                        // Both session codes keep their own value in the exception.
                        return Observable.error(new InvalidSessionException(context, response.getCode()));
                    case DataResponse.ERROR_CODE_INVALID_APP_VERSION0:
                    case DataResponse.ERROR_CODE_INVALID_APP_VERSION1:
                        return Observable.error(new AppVersionException(context, response.getCode(), response.message));
                    case DataResponse.ERROR_CODE_BANNED_USER:
                        return Observable.error(new BlockedAccountException(context));
                    case DataResponse.ERROR_CODE_JOINED_TOO_MUCH_TABLE:
                        // This code is also reported as an invalid session, but with 10111 instead
                        // of its own value.
                        return Observable.error(new InvalidSessionException(context, 10111));
                    case DataResponse.ERROR_CODE_SERVICE_UNAVAILABLE:
                        return Observable.error(new ServiceUnavailableException(context, 10119));
                    case DataResponse.ERROR_CODE_SERVER_MESSAGE:
                        return Observable.error(new MessageException(context, response.message));

                    case DataResponse.SUCCESS_CODE:
                        return Observable.just(response.mData);
                    default:
                        return Observable.error(new GenericErrorException(context, 10117));
                }
                else {
                    return Observable.error(new GenericErrorException(context, 10117));
                }
            }
        });
    }
}
