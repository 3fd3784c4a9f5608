/*
 * Builds ComponentSpec definitions of type 1 that produce ItemInfo: one derives its value from a
 * Context through a name provider, the other from fixed package and class names.
 */
package unnamed;

import android.content.Context;

public final class ComponentFactory
{

	public static ComponentSpec<?> createContextComponent(
			String packageName,
			ComponentFactory.ContextNameProvider<Context> contextNameProvider
	)
	{
		final ComponentSpec.Builder builder = ComponentSpec.builder(ItemInfo.class);
		builder.type = 1;
		// Only this variant declares a dependency, a required Context.
		builder.add(ComponentDependency.required(Context.class));
		builder.factory = new ContextItemInfoFactory(0, contextNameProvider, packageName);
		return builder.build();
	}

	public static ComponentSpec<?> createInfoComponent(String packageName, String className)
	{
		final ItemInfoFactory info = new ItemInfoFactory(packageName, className);
		final ComponentSpec.Builder builder = ComponentSpec.builder(ItemInfo.class);
		builder.type = 1;
		builder.factory = new FactoryAdapter(info);
		return builder.build();
	}

	public interface ContextNameProvider<T>
	{
		String provideName(Context param);
	}
}
