/*
 * RestException subtype that forwards its context, error code and message resource straight to the
 * parent.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

public final class BlockedUserException extends RestException
{
   public BlockedUserException(Context context, int errorCode, int messageRes)
   {
      super(context, errorCode, messageRes);
   }
}
