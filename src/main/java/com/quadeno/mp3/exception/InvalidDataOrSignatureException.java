/*
 * RestException subtype that takes only an error code and always uses the
 * error_invalid_data_or_sig string resource as its message.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

import vng.zing.mp3.R;

public final class InvalidDataOrSignatureException extends RestException {

    public InvalidDataOrSignatureException(Context context, int errorCode) {
        super(context, errorCode, R.string.error_invalid_data_or_sig);
    }
}
