/*
 * RestException subtype whose responseCode argument is stored as the parent's error code, together
 * with the message resource.
 */
package com.quadeno.mp3.exception;

import android.content.Context;

public final class PrivacyUploadException extends RestException
{
   public PrivacyUploadException(Context context, int responseCode, int messageRes)
   {
      super(context, responseCode, messageRes);
   }
}
