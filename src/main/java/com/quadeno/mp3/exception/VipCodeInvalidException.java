/*
 * RestException with a null context and a zero code; only code in this package can construct it.
 */
package com.quadeno.mp3.exception;

public final class VipCodeInvalidException extends RestException
{
   protected VipCodeInvalidException()
   {
      super(null, 0);
   }
}
