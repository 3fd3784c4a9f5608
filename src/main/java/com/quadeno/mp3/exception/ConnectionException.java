/*
 * BaseException whose message is always the fixed error_connection string resource.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

import vng.zing.mp3.R;

public final class ConnectionException extends BaseException
{
   public ConnectionException(Context context)
   {
      super(context, R.string.error_connection);
   }
}
