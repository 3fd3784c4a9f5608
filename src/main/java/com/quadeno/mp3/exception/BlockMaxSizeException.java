/*
 * RestException subtype that passes its context, error code and message resource unchanged to the
 * parent.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

public final class BlockMaxSizeException extends RestException
{
   public BlockMaxSizeException(Context context, int errorCode, int messageRes)
   {
      super(context, errorCode, messageRes);
   }
}
