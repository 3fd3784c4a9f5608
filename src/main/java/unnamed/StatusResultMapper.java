/*
 * RxJava transformer that flat-maps each StatusResponse to a single null item on success codes or
 * to an error exception built with the context. The casts are unchecked, so it must be composed
 * onto an Observable of StatusResponse.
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
 * Check the status code and emit an error for failure codes
 */
public final class StatusResultMapper implements Observable.Transformer {
    Context mContext;

    public StatusResultMapper(Context context) {
        mContext = context;
    }

    @Override
    public Object call(Object observable) {
        return ((Observable<StatusResponse>)observable).flatMap(new Func1<StatusResponse, Observable<Object>>() {
            @Override
            public Observable<Object> call(StatusResponse response) {

                Context context = mContext;

                switch (response.getCode()) {

                    case -102:
                        // -102 maps to the inaccurate date/time error here and in
                        // ResponseResultMapper.
                        return Observable.error(new InaccurateDateTimeException(context, -102, R.string.error_inaccurate_date_time));

                    case -613:
                    case -801:
                        // Both session codes are reported as -613.
                        return Observable.error(new SessionExpirationException(context, -613, R.string.error_session_expiration));

                    case -614:
                        return Observable.error(new BlockedUserException(context, -614, R.string.error_blocked_user));

                    case -616:
                        // -616 carries the server's msg text.
                        return Observable.error(new RestException(context, -616, response.message));

                    // These four codes fall through to case 0 and count as success.
                    case -410:
                    case -409:
                    case -408:
                    case -407:

                    case 0:
                        // Emits one null item followed by completion; there is no payload to pass
                        // on.
                        return Observable.just(null);

                    case -105:
                    case -104:
                        // -104 is reported as -105.
                        return Observable.error(new UnknownException(context, -105));

                    case -405:
                    case -404:
                        // Both codes are kept as received.
                        return Observable.error(new InvalidObjectException(context, response.getCode(), R.string.error_inactive_object));

                    case -420:
                        return Observable.error(new UnknownException(context, -420));

                    default:
                        // Unlike ResponseResultMapper, unmatched codes keep their raw value; a
                        // false result flag gives UnknownException with code 500.
                        return Observable.error(new UnknownException(context, response.getCode()));
                }
            }
        });
    }
}
