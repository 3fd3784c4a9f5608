/*
 * RestException with no message resource; the first constructor passes a null String message, so
 * toString shows the unknown-error text plus any nonzero code.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

public final class UnknownException extends RestException
{
   public UnknownException(Context context)
   {
      super(context, 0, null);
   }

   public UnknownException(Context context, int errorCode)
   {
      super(context, errorCode);
   }
}
