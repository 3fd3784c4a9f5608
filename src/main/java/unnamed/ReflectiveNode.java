/*
 * Declares a named, prioritized node that builds a MainCoroutineDispatcher from a list of nodes
 * and may throw reflective-construction exceptions.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import kotlinx.coroutines.MainCoroutineDispatcher;

public interface ReflectiveNode {
	MainCoroutineDispatcher create(final List<? extends ReflectiveNode> nodes) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
	String name();
	int getPriority();
}
