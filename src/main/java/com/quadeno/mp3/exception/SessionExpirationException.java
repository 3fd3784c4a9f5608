/*
 * RestException subtype that forwards its context, error code and message resource unchanged to
 * the parent constructor.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

public final class SessionExpirationException extends RestException
{
   public SessionExpirationException(Context context, int errorCode, int messageRes)
   {
      super(context, errorCode, messageRes);
   }
}
