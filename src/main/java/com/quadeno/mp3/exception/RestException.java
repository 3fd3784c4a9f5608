/*
 * Extends BaseException with a numeric error code and an optional literal message. The four
 * constructors all lead into the last one, which uses zero to mean no resource. toString picks the
 * literal message first, then the resource text, and otherwise the unknown-error text with the
 * code.
 */
package com.quadeno.mp3.exception;

import android.content.Context;
import android.text.TextUtils;

import vng.zing.mp3.R;

public class RestException extends BaseException
{
   private final int errorCode;
   private final String msg;

   public RestException(Context context, int errorCode)
   {
      this(context, errorCode, 0, null);
   }

   public RestException(Context context, int errorCode, String message)
   {
      this(context, errorCode, 0, message);
   }

   public RestException(Context context, int errorCode, int messageRes)
   {
      this(context, errorCode, messageRes, null);
   }

   public RestException(Context context, int errorCode, int messageRes, String message)
   {
      super(context, messageRes);
      this.errorCode = errorCode;
      this.msg = message;
   }

   public final String toString()
   {
      // TextUtils.isEmpty treats both null and an empty message as absent, so the resource or
      // fallback text is used instead.
      if(!TextUtils.isEmpty(this.msg)) {
         return this.msg;
      } else if(this.getMessageRes() != 0) {
         return super.toString();
      } else {
         String errorStr = this.getResourceString(R.string.error_unknown);
         String errorCodeStr = "";
         // For example, code 404 gives the unknown-error text, a space, then "(404)"; code 0
         // leaves just the text and a trailing space.
         if(this.errorCode != 0) {
            errorCodeStr = "(" + this.errorCode + ")";
         }
         return errorStr + " " + errorCodeStr;
      }
   }
}
