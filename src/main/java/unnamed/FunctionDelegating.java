package unnamed;

/**
 * Implementers return their DelegateFunction; its type argument is left open.
 */
public interface FunctionDelegating {
    DelegateFunction<?> getFunctionDelegate();
}
