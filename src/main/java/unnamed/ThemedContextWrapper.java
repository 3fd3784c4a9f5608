/*
 * Wraps a Context so that its resources come from ThemedResources, or from
 * DrawableCachingResources where that is unsupported, and keeps one wrapper per base context.
 * wrapContext is the entry point: it returns contexts that need no wrapping unchanged, and
 * otherwise reuses a live wrapper for the same base or creates and registers a new one. The
 * registry holds weak references under a static lock, so wrappers can still be garbage collected.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ThemedContextWrapper extends ContextWrapper {
    private static final Object lock;
    /**
     * Created on the first wrap and guarded by lock; cleared entries are pruned on each lookup.
     */
    private static ArrayList<WeakReference<ThemedContextWrapper>> contextRefs;
    private final Resources resources;
    private final Resources.Theme theme;
    
    public static Context wrapContext(final Context context) {
        // Contexts that are already wrapped, or whose resources are already replaced, pass through
        // unwrapped; on API 21 and later, an unsupported ThemedResources also skips wrapping.
        if (context instanceof ThemedContextWrapper || context.getResources() instanceof DrawableCachingResources || context.getResources() instanceof ThemedResources || (Build.VERSION.SDK_INT >= 21 && !ThemedResources.isSupported())) {
            return context;
        }
        synchronized (ThemedContextWrapper.lock) {
            if (ThemedContextWrapper.contextRefs != null) {
                for (int i = ThemedContextWrapper.contextRefs.size() - 1; i >= 0; --i) {
                    final WeakReference<ThemedContextWrapper> weakReference = ThemedContextWrapper.contextRefs.get(i);
                    if (weakReference == null || weakReference.get() == null) {
                        ThemedContextWrapper.contextRefs.remove(i);
                    }
                }
                for (int j = ThemedContextWrapper.contextRefs.size() - 1; j >= 0; --j) {
                    final WeakReference<ThemedContextWrapper> weakReference2 = ThemedContextWrapper.contextRefs.get(j);
                    ThemedContextWrapper themedContextWrapper;
                    if (weakReference2 != null) {
                        themedContextWrapper = weakReference2.get();
                    }
                    else {
                        themedContextWrapper = null;
                    }
                    // Matches by identity with the base context, checking the newest entry first.
                    if (themedContextWrapper != null && themedContextWrapper.getBaseContext() == context) {
                        return themedContextWrapper;
                    }
                }
            }
            else {
                ThemedContextWrapper.contextRefs = (ArrayList<WeakReference<ThemedContextWrapper>>)new ArrayList();
            }
            final ThemedContextWrapper themedContextWrapper2 = new ThemedContextWrapper(context);
            ThemedContextWrapper.contextRefs.add(new WeakReference(themedContextWrapper2));
            return themedContextWrapper2;
        }
    }
    
    private ThemedContextWrapper(final Context baseContext) {
        super(baseContext);
        // Without ThemedResources the theme stays null, so getTheme and setTheme fall back to
        // ContextWrapper.
        if (ThemedResources.isSupported()) {
            this.resources = (Resources)new ThemedResources((Context)this, baseContext.getResources());
            this.theme = this.resources.newTheme();
            // The theme starts as a copy of the base context's theme, so a later setTheme changes
            // only this wrapper's theme.
            this.theme.setTo(baseContext.getTheme());
        }
        else {
            this.resources = (Resources)new DrawableCachingResources((Context)this, baseContext.getResources());
            this.theme = null;
        }
    }
    
    public final Resources.Theme getTheme() {
        if (this.theme == null) {
            return super.getTheme();
        }
        return this.theme;
    }
    
    @Override
    public final void setTheme(final int n) {
        if (this.theme == null) {
            super.setTheme(n);
            return;
        }
        // Because force is true, the style's values override attributes the theme already has.
        this.theme.applyStyle(n, true);
    }
    
    public final Resources getResources() {
        return this.resources;
    }
    
    public final AssetManager getAssets() {
        return this.resources.getAssets();
    }
    
    static {
        lock = new Object();
    }
}
