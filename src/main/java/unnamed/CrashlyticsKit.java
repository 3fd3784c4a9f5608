/*
 * Sets up crash reporting in two phases. doInitialize checks the startup gates, the API key and
 * the build ID, builds the report controller, and installs a CrashExceptionHandler in front of the
 * existing default handler. initializeInBackground runs after it. It creates the initialization
 * marker, starts the battery monitor and reads the settings. If the settings allow it, it passes
 * report files and settings to the controller and starts sending, and it deletes the marker at the
 * end. If that marker survives from a previous run, doInitialize runs the background phase itself
 * and waits at most four seconds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Kit that installs the crash handler, keeps the marker files and sends the crash reports.
 */
@blw(Eu = ReportFileProvider.class)
public class CrashlyticsKit extends bkm
{

    /**
     * Passed unchanged as the delay argument when sending starts at the end of
     * initializeInBackground.
     */
    private float initDelay;

    private acu config;

    private String userIdentifier = null;
    private String userEmail = null;
    private String userName = null;

    /**
     * If true, Crashlytics will not initialize.
     */
    public boolean disabled;

    final ConcurrentHashMap<String, String> attributes;

    /**
     * Timestamp when CrashlyticsKit was created
     */
    final long startTime;

    /**
     * Controller for dealing with reports.
     */
    public acr reportController;
    private bmy reportManager;
    private ReportFileProvider reportFileProvider;

    private final adp resourceProvider;

    private acq executor;

    /**
     * Created at the start of initializeInBackground and deleted in its finally block. If it
     * exists when doInitialize runs, the previous background phase never finished, and that
     * selects the synchronous path.
     */
    MarkerFile initMarker;
    /**
     * If present, this marker is deleted on the executor during doInitialize, before the crash
     * handler is installed.
     */
    MarkerFile crashMarker;

    public CrashlyticsKit()
    {
        // Defaults are a delay of 1, no-op settings, no native provider, and the kit enabled.
        this(1f, null, null, false);
    }

    /**
     * @param delay delay passed on when the reports are sent
     * @param settings settings; a no-op instance is used when null
     * @param wrappedNativeProvider wrapped native code resources
     * @param disabled skips initialization when true
     */
    public CrashlyticsKit(float delay, acu settings, adp wrappedNativeProvider, boolean disabled)
    {
        this(delay, settings, wrappedNativeProvider, disabled, createExecutor());
    }

    private CrashlyticsKit(float delay, acu settings, adp wrappedNativeProvider, boolean disabled, ExecutorService executorService)
    {
        initDelay = delay;
        // A null settings argument is replaced here, so config is never null.
        config = settings == null ? new NoOpSettings() : settings;
        resourceProvider = wrappedNativeProvider;
        this.disabled = disabled;
        executor = new acq(executorService);
        attributes = new ConcurrentHashMap<String, String>();
        startTime = System.currentTimeMillis();
    }

    private static ExecutorService createExecutor()
    {
        // The single worker thread runs the tasks submitted to this service one at a time.
        ExecutorService executor = Executors.newSingleThreadExecutor(
                blj.cq("Crashlytics Exception Handler"));
        blj.a("Crashlytics Exception Handler", executor);

        return executor;
    }

    @Override
    public final Object nT()
    {
        return initializeInBackground();
    }

    @Override
    public final String nQ()
    {
        return "com.crashlytics.sdk.android.crashlytics-core";
    }

    @Override
    public final String getVersion()
    {
        return "2.7.0.33";
    }

    /**
     * Returns the user ID string for the user ID if set
     * Returns <code>null</code> otherwise
     */
    final String getUserIdentifier()
    {
        // Each of the user getters returns its field only while aCz.bZV is true, and null
        // otherwise, even if a value was set.
        return (aCz.bZV)
                ? userIdentifier
                : null;
    }

    /**
     * Returns the user email string if set
     * Returns <code>null</code> otherwise
     */
    final String getUserEmail()
    {
        return (aCz.bZV)
                ? userEmail
                : null;
    }

    /**
     * Returns the user name if set
     * Returns <code>null</code> otherwise
     */
    final String getUserName()
    {
        return (aCz.bZV)
                ? userName
                : null;
    }

    @Override
    public final boolean nX()
    {
        // Returns true only when the controller was built and no leftover initialization marker
        // forced the synchronous path.
        return doInitialize(context);
    }

    public static boolean checkInitialized(String reason)
    {
        // Counts as initialized only when an instance is registered and its reportController is
        // non-null. doInitialize sets the controller back to null if setup throws.
        final CrashlyticsKit kit = bkg.af(CrashlyticsKit.class);
        if (kit != null && kit.reportController != null)
        {
            return true;
        }
        else
        {
            bkp bkp = bkg.DL();
            new StringBuilder("Crashlytics must be initialized by calling Fabric.with(Context) ").append(reason);
            bkp.cf("CrashlyticsCore");
            return false;
        }
    }

    private boolean doInitialize(Context context)
    {
        // When this check is false, disabled is forced to true, so the next check stops
        // initialization with false.
        if (!blg.bd(context).Eg()) {
            bkg.DL().cg("CrashlyticsCore");
            disabled = true;
        }

        if (disabled) {
            return false;
        }

        new blb();
        final String apiKey = blb.aJ(context);
        if (apiKey == null)
        {
            // A missing API key ends initialization quietly, without an exception.
            return false;
        }

        final String buildIdentifier = bld.ba(context);
        // The flag defaults to true, so only an explicit false lets a missing build ID pass.
        // Example: the flag is absent and bld.au(buildIdentifier) is true. Then
        // allowMissingBuildId is false and buildIdValid is false, so bmf is thrown.
        boolean allowMissingBuildId = bld.d(context, "com.crashlytics.RequireBuildId", true) == false;
        if (allowMissingBuildId)
        {
            bkg.DL().cg("CrashlyticsCore");
        }
        final boolean buildIdValid = allowMissingBuildId || !bld.au(buildIdentifier);
        if (!buildIdValid)
        {
            // Thrown outside the try block, so it reaches the caller instead of being logged.
            throw new bmf("The Crashlytics build ID is missing. This occurs when Crashlytics tooling is absent from your app's build configuration. Please review Crashlytics onboarding instructions and ensure you have a valid Crashlytics account.");
        }
        else
        {
            try
            {
                bkg.DL().ci("CrashlyticsCore");

                final String str_crash_marker = "crash_marker";
                // Both markers share this file context, so they resolve to the same directory.
                final bnd fileContext = new bnd(this);
                crashMarker = new MarkerFile(str_crash_marker, fileContext);
                initMarker = new MarkerFile("initialization_marker", fileContext);

                final bnf fileStore = new bnf(context, "com.crashlytics.android.core.CrashlyticsCore");
                final adq dataCollectionArbiter = new adq(fileStore, this);
                // Without a native provider, the report manager receives null.
                final ProviderAdapter crashFilesProvider = resourceProvider != null ? new ProviderAdapter(resourceProvider) : null;

                reportManager = new bmv(bkg.DL());
                reportManager.a(crashFilesProvider);

                final bln pinningInfoProvider = this.aCz;

                final String packageName = context.getPackageName();
                final String installerPackageName = pinningInfoProvider.getInstallerPackageName();
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                final ach appData = new ach(
                        apiKey,
                        buildIdentifier,
                        installerPackageName,
                        packageName,
                        Integer.toString(packageInfo.versionCode),
                        packageInfo.versionName == null ? "0.0" : packageInfo.versionName);

                final adx appMeta = new adx(context, new adi(context, appData.packageName));
                final adb factory = new adb(this);
                final abp orPutDeviceIdentifierProvider = abj.I(context);

                reportController = new acr(this, executor, reportManager, pinningInfoProvider, dataCollectionArbiter, fileContext, appData, appMeta, factory, orPutDeviceIdentifierProvider);

                // Existence is read before initializeInBackground creates the marker again.
                final boolean crashSentinelExists = initMarker.getMarkerFile().exists();
                final Boolean deleteMarkerStatus = executor.a(new DeleteMarkerTask(crashMarker));
                Boolean.TRUE.equals(deleteMarkerStatus);

                new blm();
                final boolean isDebuggable = blm.bf(context);

                // Install the crash handler in front of the current default handler
                final acr ctrl = reportController;
                // The current handler is captured before the replacement, so the new handler can
                // forward to it. Reading it afterwards would make the handler wrap itself.
                final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                ctrl.aDg.submit(new acr$2(ctrl));
                final acr$20 crashCallback = new acr$20(ctrl);
                // isDebuggable becomes the handler's report-by-default flag.
                ctrl.aDs = new CrashExceptionHandler(crashCallback, new acr.c((byte) 0), isDebuggable, defaultHandler);
                Thread.setDefaultUncaughtExceptionHandler(ctrl.aDs);

                // A leftover initialization marker combined with a true bld.bc(context) makes the
                // background phase run now on bYK.aCU. The method then returns false whatever the
                // outcome.
                if (crashSentinelExists && bld.bc(context)) {
                    bkg.DL().cg("CrashlyticsCore");
                    final InitializationTask initializationTask = new InitializationTask(this);

                    // Every item from bYL.Ep() is added to the task before it is submitted.
                    for (bme bme : bYL.Ep()) {
                        initializationTask.a(bme);
                    }

                    Future<?> crashlyticsInit = bYK.aCU.submit(initializationTask);

                    // Wait a bounded time for the initialization task to finish
                    bkg.DL().cg("CrashlyticsCore");
                    try
                    {
                        // Interruption, failure and timeout are each only logged. A timeout does
                        // not cancel the task, so it may keep running.
                        crashlyticsInit.get(4, TimeUnit.SECONDS);
                    }
                    catch (InterruptedException e)
                    {
                        bkg.DL().cf("CrashlyticsCore");
                    }
                    catch (ExecutionException e)
                    {
                        bkg.DL().cf("CrashlyticsCore");
                    }
                    catch (TimeoutException e)
                    {
                        bkg.DL().cf("CrashlyticsCore");
                    }
                    return false;
                }
            }
            catch (Exception e)
            {
                bkg.DL().cf("CrashlyticsCore");
                // Clearing the controller makes checkInitialized report false after a failed
                // setup.
                reportController = null;
                return false;
            }

            bkg.DL().cg("CrashlyticsCore");
            return true;
        }
    }

    /**
     * Does the work necessary to complete initialization.
     *
     */
    protected final Void initializeInBackground()
    {
        // Creates the initialization marker so that an interrupted run is detected at the next
        // start.
        createCrashMarker();

        final acr firstController = reportController;
        // Requires the reportController that a successful doInitialize sets. This dereference is
        // outside the try block.
        firstController.aDg.submit(new acr$4(firstController));

        try
        {
            final BatteryMonitor batteryMonitor = this.reportController.aDn;
            // getAndSet means that a repeated call never registers the receivers twice.
            if (!batteryMonitor.started.getAndSet(true))
            {
                int batteryStatus = -1;
                // Registering a null receiver for this sticky intent only returns the last battery
                // broadcast, or null, and that gives the initial charging state.
                final Intent batteryIntent = batteryMonitor.context.registerReceiver(null, BatteryMonitor.batteryFilter);
                if (batteryIntent != null)
                {
                    batteryStatus = batteryIntent.getIntExtra("status", -1);
                }
                // 2 means charging, 5 means full
                batteryMonitor.powerConnected = batteryStatus == 2 || batteryStatus == 5;
                batteryMonitor.context.registerReceiver(batteryMonitor.powerConnectedReceiver, BatteryMonitor.powerConnectedFilter);
                batteryMonitor.context.registerReceiver(batteryMonitor.powerDisconnectedReceiver, BatteryMonitor.powerDisconnectedFilter);
            }

            // A null result ends the method early, and the finally block still deletes the
            // initialization marker.
            final bnz settings = bnw.a.EZ().EW();

            if (settings == null)
            {
                bkg.DL().cj("CrashlyticsCore");
                return null;
            }

            final acr ctrl = reportController;
            if (settings.cdm.ccO) {
                final boolean analyticsResult = ctrl.aDq.oj();
                bkp bkp = bkg.DL();
                "Registered Firebase Analytics event listener for breadcrumbs: ".concat(String.valueOf(analyticsResult));
                bkp.cg("CrashlyticsCore");
            }

            // When settings.cdm.ccM is false, the report-file, settings and sending steps are all
            // skipped.
            if (settings.cdm.ccM == false)
            {
                bkg.DL().cg("CrashlyticsCore");
                return null;
            }

            // The startup gate is checked again here. A false result skips sending, even though
            // the controller exists.
            if (!blg.bd(context).Eg())
            {
                bkg.DL().cg("CrashlyticsCore");
                return null;
            }
            // If there is no provider, or the provider returns a null set, this step is skipped.
            ReportFileSet reportFiles = reportFileProvider != null ? reportFileProvider.getReportFiles() : null;
            if (reportFiles != null)
            {
                acr reportController = this.reportController;
                if (reportFiles == null ? false : !reportController.aDg.a(new acr$6(reportController, reportFiles)).booleanValue())
                {
                    bkg.DL().cg("CrashlyticsCore");
                }
            }

            final acr controller = this.reportController;
            // A false result from this controller task is only logged, and sending still starts
            // afterwards.
            if (!controller.aDg.a(new acr$3(controller, settings.cdl)).booleanValue())
            {
                bkg.DL().cg("CrashlyticsCore");
            }

            final acr sender = this.reportController;
            final float delay = this.initDelay;
            if (settings == null)
            {
                bkg.DL().cj("CrashlyticsCore");
            }
            else
            {
                final ApiKeyValidator validator = sender.l(settings.cdk.ccz, settings.cdk.ccA);
                // The check is an acr.h built from controller fields when sender.a(settings) is
                // true, and a plain adw.a otherwise.
                final adw.d sendCheck = sender.a(settings) ? new acr.h(sender.aDf, sender.aDh, settings.aEb) : new adw.a();
                // Sending uses the controller's API key, the validator built from settings.cdk,
                // and the configured initDelay.
                new adw(sender.aDi.apiKey, validator, sender.aDl, sender.aDm).a(delay, sendCheck);
            }

        }
        catch (Exception e)
        {
            bkg.DL().cf("CrashlyticsCore");
        }
        finally
        {
            // Runs after every path through the try block, including the early returns. The marker
            // therefore remains only if the process dies before this point.
            deleteInitMarkerAsync();
        }
        return null;
    }

    private void deleteInitMarkerAsync()
    {
        // Submitted without waiting for the result, so initializeInBackground returns before the
        // deletion completes.
        executor.submit(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                try
                {
                    // delete returns false when the file was already absent. The value therefore
                    // reports that this call removed the file, not that the file existed.
                    final boolean initMarkerExists = initMarker.getMarkerFile().delete();

                    bkp bkp = bkg.DL();
                    "Initialization marker file removed: ".concat(String.valueOf(initMarkerExists));
                    bkp.cg("CrashlyticsCore");
                    return initMarkerExists;
                }
                catch (Exception e)
                {
                    bkg.DL().cf("CrashlyticsCore");
                    return false;
                }
            }
        });
    }

    private void createCrashMarker()
    {
        // Runs CreateMarkerTask on the executor, and that task creates initMarker, not
        // crashMarker.
        executor.a(new CreateMarkerTask(this));
    }

    static final class DeleteMarkerTask implements Callable<Boolean>
    {
        private final MarkerFile crashMarker;

        public DeleteMarkerTask(MarkerFile crashMarker)
        {
            this.crashMarker = crashMarker;
        }

        @Override
        public Boolean call() throws Exception
        {
            // Returns true whenever the crash marker existed, whatever delete returns.
            if (crashMarker.getMarkerFile().exists())
            {
                bkg.DL().cg("CrashlyticsCore");
                crashMarker.getMarkerFile().delete();
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Holds the values the kit can be configured with.
     */
    public final static class Builder
    {
        public float initDelay = -1.0f;
        public boolean disabled = false;
        public acu config;
        public adp resourceProvider;
    }

    /**
     * Substituted by the constructor when the settings argument is null.
     */
    static final class NoOpSettings implements acu {
        private NoOpSettings()
        {
        }
    }
}
