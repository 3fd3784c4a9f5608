/*
 * Builds Glide's component registry on demand from the glide instance and module list. The build
 * is timed in a trace section, and re-entry is rejected while a build runs.
 */
package unnamed;

import android.os.Trace;

import java.util.ArrayList;
import java.util.List;

public final class RegistryLazy implements LazySupplier {
    public final com.bumptech.glide.a glide;
    public final List modules;
    /**
     * Set while get() is building the registry, so only a recursive call throws.
     */
    public boolean initializing;

    public RegistryLazy(com.bumptech.glide.a glide, ArrayList modules, GeneratedModule module) {
        this.glide = glide;
        this.modules = modules;
    }

    @Override
    public final Object get() {
        // The flag is cleared in finally, so a failed build can be tried again.
        if (this.initializing) {
            throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        }
        this.initializing = true;
        Trace.beginSection("Glide registry");
        try {
            // No result is stored here, so every get() call builds again.
            return RegistryBuilder.build(this.glide, this.modules);
        } finally {
            this.initializing = false;
            Trace.endSection();
        }
    }
}
