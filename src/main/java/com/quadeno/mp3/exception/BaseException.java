/*
 * Abstract checked exception that holds an Android Context and a string resource id and turns the
 * id into display text. When the id is zero, toString falls back to the unknown-error string.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

import vng.zing.mp3.R;

public abstract class BaseException extends Exception
{
   private final Context context;
   private final int messageRes;

   public BaseException(Context context, int messageRes)
   {
      this.context = context;
      this.messageRes = messageRes;
   }

   public final int getMessageRes()
   {
      return messageRes;
   }

   public final String getResourceString(int messageRes)
   {
      return context.getString(messageRes);
   }

   @Override
   public String toString()
   {
      return messageRes != 0 ? context.getString(messageRes) : context.getString(R.string.error_unknown);
   }
}
