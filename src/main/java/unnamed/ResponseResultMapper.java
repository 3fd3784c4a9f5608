/*
 * RxJava transformer that unwraps each DataResponse into its payload on success and otherwise into
 * an error exception built with the context. Every envelope is flat-mapped to either a one-item
 * observable or an error observable, so each upstream item yields exactly one signal downstream.
 * The casts are unchecked, so it must be composed onto an Observable of DataResponse<T>.
 */
package unnamed;

import android.content.Context;

import com.quadeno.mp3.exception.BlockedUserException;
import com.quadeno.mp3.exception.InaccurateDateTimeException;
import com.quadeno.mp3.exception.InvalidObjectException;
import com.quadeno.mp3.exception.RestException;
import com.quadeno.mp3.exception.SessionExpirationException;
import com.quadeno.mp3.exception.UnknownException;

import rx.Observable;
import rx.functions.Func1;
import vng.zing.mp3.R;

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
        return ((Observable<DataResponse<T>>)observable).flatMap(new Func1<DataResponse<T>, Observable<T>>() {
            @Override
            public Observable<T> call(DataResponse<T> response) {

                Context context = mContext;

                // The else below belongs to this if, so a null envelope gets the same
                // UnknownException code 10117 as an unmatched code.
                if (response != null)
                switch (response.getCode()) {

                    // Maintenance and update-required codes surface as UnknownException carrying
                    // the raw code, not as dedicated exceptions.
                    case DataResponse.ERROR_CODE_SERVICE_MAINTENANCE0:
                        return Observable.error(new UnknownException(context, DataResponse.ERROR_CODE_SERVICE_MAINTENANCE0));
                    case DataResponse.ERROR_CODE_UPDATE_REQUIRED:
                        return Observable.error(new UnknownException(context, DataResponse.ERROR_CODE_UPDATE_REQUIRED));
                    // -616, the app-version codes and code 7 pass the server's msg text on in a
                    // RestException.
                    case -616:
                        return Observable.error(new RestException(context, -616, response.message));
                    case DataResponse.ERROR_CODE_SERVICE_BUSY:
                        return Observable.error(new InaccurateDateTimeException(context, -102, R.string.error_inaccurate_date_time));
                    case DataResponse.ERROR_CODE_SESSION_INVALID0:
                    case DataResponse.ERROR_CODE_SESSION_INVALID1:
                        // The actual code, -613 or -801, is kept, unlike StatusResultMapper which
                        // reports both as -613.
                        return Observable.error(new SessionExpirationException(context, response.getCode(), R.string.error_session_expiration));
                    case DataResponse.ERROR_CODE_INVALID_APP_VERSION0:
                    case DataResponse.ERROR_CODE_INVALID_APP_VERSION1:
                        return Observable.error(new RestException(context, response.getCode(), response.message));
                    case DataResponse.ERROR_CODE_BANNED_USER:
                        return Observable.error(new BlockedUserException(context, -614, R.string.error_blocked_user));
                    case DataResponse.ERROR_CODE_JOINED_TOO_MUCH_TABLE:
                        // 115 reuses the session-expiration exception but under code 10111, and
                        // 114 becomes UnknownException 10119.
                        return Observable.error(new SessionExpirationException(context, 10111, R.string.error_session_expiration));
                    case DataResponse.ERROR_CODE_SERVICE_UNAVAILABLE:
                        return Observable.error(new UnknownException(context, 10119));
                    case DataResponse.ERROR_CODE_SERVER_MESSAGE:
                        return Observable.error(new RestException(context, DataResponse.ERROR_CODE_SERVER_MESSAGE, response.message));

                    case DataResponse.SUCCESS_CODE:
                        // The payload may itself be null; it is emitted as is.
                        return Observable.just(response.mData);
                    // A false result flag lands here, since getCode returns 500 for it.
                    default:
                        return Observable.error(new UnknownException(context, 10117));
                }
                else {
                    return Observable.error(new UnknownException(context, 10117));
                }
            }
        });
    }
}
