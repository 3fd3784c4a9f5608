/*
 * Rebuilds a registrar's component list in the same order. Each component with a non-null name is
 * copied with all its fields kept, except that its factory becomes a ComponentFactoryWrapper built
 * from the constant 1, the original component and its name.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public final class ComponentNameProcessor
        implements ComponentsProvider {
    @Override
    public List<Component<?>> getComponents(ComponentRegistrar componentContainer) {
        ArrayList<Component<?>> componentList = new ArrayList<>();
        for (Component<?> component : componentContainer.getComponents()) {
            String name = component.name;
            if (name != null) {
                ComponentFactoryWrapper tf = new ComponentFactoryWrapper(1, component, name);
                componentList.add(
                        new Component<>(
                                name, component.providedInterfaces, component.dependencies, component.instantiation,
                                component.type, tf, component.publishedEvents));
            } else {
                // Unnamed components are added as the same instance they arrived as.
                componentList.add(component);
            }
        }
        return componentList;
    }
}
