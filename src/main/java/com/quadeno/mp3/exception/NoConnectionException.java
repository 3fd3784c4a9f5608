package com.quadeno.mp3.exception;

import android.content.Context;

import unnamed.StringIds;

public final class NoConnectionException extends BaseException
{
   /**
    * A fixed message resource is used, unlike ConnectionException's, and there is no error code.
    */
   public NoConnectionException(Context context)
   {
      super(context, StringIds.error_no_connection);
   }

}
