package unnamed;

import android.content.Context;

public final class AppContext {

    public static Context appContext = null;
    public static boolean needsInit = true;
    public static int samplePercent= 0;

    /**
     * needsInit is cleared before the context is read, so it stays false even if
     * getApplicationContext throws.
     */
    public static void init(final Context applicationContext, final int samplePercent) {
        try {
            needsInit = false;
            AppContext.samplePercent = samplePercent;
            appContext = applicationContext.getApplicationContext();
        } catch (Exception e) {

        }
    }


    /**
     * Returns null before init or after a failed init.
     */
    public static String getPackageName() {
        String pn = null;
        try {
            pn = appContext.getPackageName();
        } catch (Exception e) {

        }
        return pn;
    }

}
