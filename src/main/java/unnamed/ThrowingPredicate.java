package unnamed;

/** A predicate that is allowed to throw. */
@FunctionalInterface
public interface ThrowingPredicate<T> {

  /**
   * Predicate function that may throw any exception.
   *
   * @param t Argument to predicate
   * @return Result of predicate
   * @throws Throwable if anything goes wrong
   */
  boolean test(T t) throws Throwable;
}
