/*
 * Static one-line wrappers. Each forwards its arguments to a single platform or library call and
 * returns that call's result.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.LocaleList;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.CompletableFuture;

import retrofit2.HttpException;

public final class CompatUtils {
  /**
   * The arguments are taken in reverse order and passed to localeList.equals(other).
   */
  public static boolean localeListEquals(Object other, LocaleList localeList) {
    return localeList.equals(other);
  }
  
  /**
   * Both the encrypt and the skip block counts are zero.
   */
  public static MediaCodec.CryptoInfo.Pattern newCryptoPattern() {
    return new MediaCodec.CryptoInfo.Pattern(0, 0);
  }
  
  /**
   * Reports an unknown size and no characteristic flags (0), so consumers can assume no ordering,
   * distinctness or size.
   */
  public static Spliterator toSpliterator(Iterator iterator) {
    return Spliterators.spliteratorUnknownSize(iterator, 0);
  }
  
  public static void completeExceptionally(CompletableFuture future, Throwable error) {
    future.completeExceptionally(error);
  }
  
  public static void completeWithHttpException(CompletableFuture future, HttpException exception) {
    future.completeExceptionally(exception);
  }
}
