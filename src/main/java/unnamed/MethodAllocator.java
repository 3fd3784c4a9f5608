/*
 * Creates instances through a reflected static method that takes the class and a stored
 * constructor id. Classes that InstantiationChecks reports as non-instantiable are refused with an
 * AssertionError.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodAllocator extends InstanceAllocator {
  public final Method allocateMethod;
  public final int constructorId;

  public MethodAllocator(Method allocateMethod, int constructorId) {
    this.allocateMethod = allocateMethod;
    this.constructorId = constructorId;
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T newInstance(Class<T> c) throws Exception {
    String message = InstantiationChecks.checkInstantiable(c);
    if (message != null) {
      throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(message));
    }
    // The method is invoked with a null receiver, and whatever it throws surfaces from newInstance
    // as an exception.
    return (T) allocateMethod.invoke(null, c, constructorId);
  }
}
