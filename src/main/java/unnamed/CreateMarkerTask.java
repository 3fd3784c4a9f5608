package unnamed;

import java.util.concurrent.Callable;

/**
 * Creates the kit's initialization marker. It always returns null, and a failed creation is only
 * logged inside MarkerFile.
 */
final class CreateMarkerTask implements Callable
{
    final CrashlyticsKit kit;

    CreateMarkerTask(CrashlyticsKit crashlyticsKit)
    {
        kit = crashlyticsKit;
    }

    /**
     * Computes a result, or throws an exception if unable to do so.
     *
     * @return computed result
     * @throws Exception if unable to compute a result
     */
    @Override
    public Object call() throws Exception
    {
        kit.initMarker.createMarker();
        bkg.DL().cg("CrashlyticsCore");
        return null;
    }
}
