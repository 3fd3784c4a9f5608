package unnamed;

/**
 * Marks a receiver of an action's failure (KiKiErrorCallback is one).
 */
public interface ErrorHandler {
}
