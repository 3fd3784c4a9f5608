package unnamed;

/**
 * Runs the kit's background initialization as a task. Used when the previous run left its
 * initialization marker behind.
 */
final class InitializationTask extends blz
{
    final CrashlyticsKit kit;

    InitializationTask(CrashlyticsKit kitInstance)
    {
        kit = kitInstance;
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
        return kit.initializeInBackground();
    }

    @Override
    public final int oI()
    {
        return blx.caZ;
    }
}
