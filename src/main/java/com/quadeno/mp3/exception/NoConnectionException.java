/*
 * BaseException whose message is always the fixed error_no_connection string resource, with no
 * error code.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

import vng.zing.mp3.R;

public final class NoConnectionException extends BaseException
{
   public NoConnectionException(Context context)
   {
      super(context, R.string.error_no_connection);
   }

}
