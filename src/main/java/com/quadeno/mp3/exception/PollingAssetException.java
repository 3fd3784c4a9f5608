/*
 * RestException that carries only an error code, so toString shows the unknown-error text followed
 * by that code.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

public final class PollingAssetException extends RestException
{

   public PollingAssetException(Context context, int errorCode)
   {
      super(context, errorCode);
   }
}
