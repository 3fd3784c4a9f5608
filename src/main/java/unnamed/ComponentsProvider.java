/*
 * Contract for producing a list of Firebase components from a given ComponentRegistrar.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentsProvider {
    List<Component<?>> getComponents(ComponentRegistrar registrar);
}
