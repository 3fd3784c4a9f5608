/*
 * RestException subtype built either with a literal message, which toString shows first, or with a
 * message resource id, each alongside an error code.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

public final class ZaloException extends RestException
{

   public ZaloException(Context context, int errorCode, String message)
   {
      super(context, errorCode, message);
   }

   public ZaloException(Context context, int errorCode, int messageRes)
   {
      super(context, errorCode, messageRes);
   }
}
