/*
 * BaseException that carries only a message resource chosen by the caller, with no error code.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

public final class TimeOutException extends BaseException
{
   public TimeOutException(Context context, int messageRes)
   {
      super(context, messageRes);
   }
}
