/*
 * Shared single instance of a Result2 subclass that adds no members.
 */
package unnamed;

public final class NullObjectHolder extends Result2<Object> {

  public static final NullObjectHolder INSTANCE = new NullObjectHolder();
}
