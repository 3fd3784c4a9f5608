package com.quadeno.mp3.exception;

import android.content.Context;

import unnamed.StringIds;

public final class ConnectionException extends BaseException
{
   /**
    * A fixed message resource is used and the REST error code is not involved.
    */
   public ConnectionException(Context context)
   {
      super(context, StringIds.error_connection);
   }
}
