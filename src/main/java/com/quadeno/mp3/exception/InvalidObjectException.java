package com.quadeno.mp3.exception;

import android.content.Context;

public final class InvalidObjectException extends RestException
{
   /**
    * A message resource of 0 makes toString show the generic unknown-error text.
    */
   public InvalidObjectException(Context context, int errorCode, int messageRes)
   {
      super(context, errorCode, messageRes);
   }
}
