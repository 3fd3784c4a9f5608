/*
 * The process's Application. The constructor publishes it as the static instance, and
 * attachBaseContext installs AppBootstrap. onCreate works out whether this is the ":player"
 * process, then builds RestApi's OkHttp client and its Gson-backed Retrofit. After that it sets up
 * the user, logging, delayed work, first-run preferences, the per-user asset managers and a
 * connectivity receiver, and starts a request for the client IP. Several steps run only outside
 * the player process. getServerConfig falls back on the config saved in preferences by an earlier
 * start. onLowMemory empties Glide's memory caches.
 */
package vng.zing.mp3;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadeno.mp3.adapter.AlbumInfoTypeAdapter;
import com.quadeno.mp3.adapter.AlbumInfoTypeAdapter2;
import com.quadeno.mp3.adapter.AlbumTypeAdapter;
import com.quadeno.mp3.adapter.AlbumTypeAdapter2;
import com.quadeno.mp3.adapter.ArtistOverviewSectionTypeAdapter;
import com.quadeno.mp3.adapter.ArtistTypeAdapter;
import com.quadeno.mp3.adapter.BlockTypeAdapter;
import com.quadeno.mp3.adapter.ChartSongTypeAdapter;
import com.quadeno.mp3.adapter.DomainTypeAdapter;
import com.quadeno.mp3.adapter.HomeTypeAdapter;
import com.quadeno.mp3.adapter.HubTypeAdapter;
import com.quadeno.mp3.adapter.LibraryVersionTypeAdapter;
import com.quadeno.mp3.adapter.LoadMoreInfoTypeAdapter;
import com.quadeno.mp3.adapter.LyricsTypeAdapter;
import com.quadeno.mp3.adapter.MixArtistTypeAdapter;
import com.quadeno.mp3.adapter.PersonalizeTypeAdapter;
import com.quadeno.mp3.adapter.PollingAssetTypeAdapter;
import com.quadeno.mp3.adapter.RealTimeTypeAdapter;
import com.quadeno.mp3.adapter.RecentAlbumTypeAdapter;
import com.quadeno.mp3.adapter.RecommendationTypeAdapter;
import com.quadeno.mp3.adapter.SearchExplorerTypeAdapter;
import com.quadeno.mp3.adapter.SearchSuggestionKwTypeAdapter;
import com.quadeno.mp3.adapter.SearchSuggestionTypeAdapter;
import com.quadeno.mp3.adapter.ServerConfigTypeAdapter;
import com.quadeno.mp3.adapter.SongInfoTypeAdapter;
import com.quadeno.mp3.adapter.SongTypeAdapter2;
import com.quadeno.mp3.adapter.UserInfoTypeAdapter2;
import com.quadeno.mp3.adapter.ZaloLoginQRTypeAdapter;
import com.quadeno.mp3.adapter.ZingStringTypeAdapter;
import com.quadeno.mp3.data.model.ArtistOverviewSection;
import com.quadeno.mp3.data.model.BlockData;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.Hub;
import com.quadeno.mp3.data.model.LibraryVersion;
import com.quadeno.mp3.data.model.LoadMoreInfo;
import com.quadeno.mp3.data.model.Lyrics;
import com.quadeno.mp3.data.model.MixArtist;
import com.quadeno.mp3.data.model.Personalize;
import com.quadeno.mp3.data.model.PollingAsset;
import com.quadeno.mp3.data.model.RealTime;
import com.quadeno.mp3.data.model.RecentAlbum;
import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.SearchExplorer;
import com.quadeno.mp3.data.model.SearchList;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingAlbum2;
import com.quadeno.mp3.data.model.ZingAlbumInfo;
import com.quadeno.mp3.data.model.ZingAlbumInfo2;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingChartSong;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;
import com.quadeno.mp3.data.model.ZingString;
import com.google.gson.GsonBuilder;
import com.bumptech.glide.Glide;
import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.userasset.MyAlbumManager;
import com.quadeno.mp3.userasset.MyArtistManager;
import com.quadeno.mp3.userasset.MyBlockedManager;
import com.quadeno.mp3.userasset.MyPlaylistManager;
import com.quadeno.mp3.userasset.MySongManager;
import com.quadeno.mp3.userasset.MyUploadSongManager;
import com.quadeno.zingtv.data.model.UserInfo;
import com.quadeno.zingtv.data.model.VideoQuality;
import com.ralravel.crypto.Crypto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromRunnable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.AppBootstrap;
import unnamed.AppDeviceInfoSource;
import unnamed.BaseApplication;
import unnamed.BuildConstants;
import unnamed.Constants;
import unnamed.DeferredTask;
import unnamed.DeferredTaskHelper;
import unnamed.DeviceInterceptor;
import unnamed.ErrorHandlingCallAdapterFactory;
import unnamed.HashHelper;
import unnamed.HeaderInterceptor;
import unnamed.Timber;
import unnamed.MainConfigSubscriber;
import unnamed.OfflineCacheInterceptor;
import unnamed.ApiHostInterceptor;
import unnamed.DeviceHeadersProvider;
import unnamed.ZingApiClient;
import unnamed.DataResponse;
import unnamed.PrefsHelper;
import unnamed.PreferenceHelper;
import unnamed.RemoteConfigManager;
import unnamed.RequestBackgroundWorker;
import unnamed.RestApiTransformer;
import unnamed.KeywordItemList;
import unnamed.TaskDispatcher;
import com.bumptech.glide.util.Util;
import unnamed.UserAgentInterceptor;
import unnamed.UserDataCleaner;
import unnamed.UserLogoutHandler;
import unnamed.ZaloLoginQR;

import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.recommedation.SyncProgramsJobService;
import vng.zing.mp3.recommedation.UpdateRecommendationsService;

public class MainApplication extends BaseApplication {
    /**
     * Set in the constructor, before onCreate. volatile lets other threads that read it through
     * getInstance see the write without locking. The static accessors return null until then.
     */
    public static volatile MainApplication instance;

    public boolean isActive = true;
    public String userAgent;
    public Disposable subscription;
    /**
     * null means not yet worked out. onCreate fills it once, before anything reads it.
     */
    public Boolean isPlayerProcess = null;
    public long startTimeMillis;
    /** The id the server gave this device (RestApi.signRequest keeps it current). */
    public String zDeviceId;

    public MainApplication() {
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /** The server config in use (ServerConfigSubscriber sets it, as ServerConfigHelper's, when one is loaded). */
    public ServerConfig serverConfig;

    /** Until this start loads a config, the one the last start kept in the "ServerConfig" preference. */
    public ServerConfig getServerConfig() {
        // The preference is read only while neither field is set. A missing key yields null JSON,
        // which Gson turns into null, so serverConfig stays null and the next call tries again.
        if (serverConfig == null && ServerConfigHelper.config == null) {
            serverConfig = SyncProgramsJobService.payloadGson.fromJson(PreferenceHelper.getString2(this, "ServerConfig", null), ServerConfig.class);
        }
        // The field wins over the helper's copy. ServerConfigSubscriber writes the same object
        // into both.
        return serverConfig != null ? serverConfig : ServerConfigHelper.config;
    }

    public static Context getAppContext() {
        // instance is set in the constructor, so this returns null only while no MainApplication
        // exists yet.
        if (instance != null)
            return instance.getApplicationContext();
        return null;
    }

    public static Resources getAppResources() {
        Resources resources = null;
        if (instance != null)
            resources = instance.getApplicationContext().getResources();

        if (resources != null)
            return resources;
        return null;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // super runs first so this Context has its base attached before AppBootstrap.install uses
        // it.
        super.attachBaseContext(base);

        AppBootstrap.install(this);
    }

    @SuppressLint("NewApi")
    @Override
    public final void onCreate() {
        super.onCreate();

        startTimeMillis = System.currentTimeMillis();

        Crypto.init(getApplicationContext());

        // Determine if this is the player process
        if (isPlayerProcess == null) {
            final int myPid = Process.myPid();
            String processName = null;
            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null) {
                final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (final ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                        // Matches the running process by pid to learn its name.
                        if (processInfo.pid == myPid) {
                            processName = processInfo.processName;
                            break;
                        }
                    }
                }
            }

            // If the process list is unavailable or lacks this pid, processName stays null and the
            // process counts as the main one.
            isPlayerProcess = processName != null && processName.endsWith(":player");
        }


        // One device-info source is shared by RestApiConfig and DeviceInterceptor.
        AppDeviceInfoSource contextHelper = new AppDeviceInfoSource(this, this);
        RestApi api = RestApi.getInstance();
        RestApiConfig config = new RestApiConfig(this, contextHelper);
        int flags = BuildConstants.FLAGS;
        // api.context and api.clientInfo must be set here, because the cache choice below reads
        // clientInfo and the call adapter reads context.
        api.context = this;
        api.clientInfo = config;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new DeviceInterceptor(contextHelper));
        clientBuilder.addInterceptor(new HeaderInterceptor());
        clientBuilder.addInterceptor(new HttpLoggingInterceptor());
        clientBuilder.addInterceptor(new UserAgentInterceptor());
        clientBuilder.addInterceptor(new OfflineCacheInterceptor(this)); // offline: asks the cache only, before any connection
        // The same class is also added as a network interceptor. OkHttp calls it only for requests
        // that actually go over the network, and its response is what the cache then stores.
        clientBuilder.addNetworkInterceptor(new OfflineCacheInterceptor(this));
        // Points every host at the API stand-in when the zing.api.port property is set (off by default).
        clientBuilder.addInterceptor(new ApiHostInterceptor());
        File cacheDir = getCacheDir();
        // This is this same application, so the directory choice depends on isPlayerProcess having
        // been set above.
        MainApplication application = ((RestApiConfig) api.clientInfo).application;
        // The player process keeps its own HTTP cache directory
        String cacheName = Boolean.TRUE.equals(application.isPlayerProcess) ? "http_player" : "http";
        // Two processes must not open one OkHttp cache directory at once, hence the separate
        // names. Each cache is capped at 10 × 1024 × 1024 = 10,485,760 bytes.
        clientBuilder.cache(new Cache(new File(cacheDir, cacheName), 10L * 1024 * 1024));
        OkHttpClient httpClient = clientBuilder.build();

        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://api.musicservice.example/");
        GsonBuilder jsonBuilder = new GsonBuilder();
        // Lenient parsing accepts JSON that Gson's strict mode would reject.
        jsonBuilder.setLenient();
        // registerTypeAdapter binds only the exact class given, so a subclass of any of these
        // types falls back to Gson's default handling.
        jsonBuilder.registerTypeAdapter(Home.class, new HomeTypeAdapter());
        jsonBuilder.registerTypeAdapter(ZingSong.class, new SongTypeAdapter2<>());
        jsonBuilder.registerTypeAdapter(ZingChartSong.class, new ChartSongTypeAdapter());
        jsonBuilder.registerTypeAdapter(RealTime.class, new RealTimeTypeAdapter());
        jsonBuilder.registerTypeAdapter(ZingAlbum.class, new AlbumTypeAdapter<>());
        jsonBuilder.registerTypeAdapter(ZingAlbum2.class, new AlbumTypeAdapter2<>());
        jsonBuilder.registerTypeAdapter(ZingArtist.class, new ArtistTypeAdapter<>());
        jsonBuilder.registerTypeAdapter(ZingAlbumInfo.class, new AlbumInfoTypeAdapter());
        jsonBuilder.registerTypeAdapter(ZingAlbumInfo2.class, new AlbumInfoTypeAdapter2());
        jsonBuilder.registerTypeAdapter(ZingSongInfo.class, new SongInfoTypeAdapter());
        jsonBuilder.registerTypeAdapter(UserInfo.class, new UserInfoTypeAdapter2());
        jsonBuilder.registerTypeAdapter(RecentAlbum.class, new RecentAlbumTypeAdapter());
        jsonBuilder.registerTypeAdapter(ServerConfig.class, new ServerConfigTypeAdapter());
        jsonBuilder.registerTypeAdapter(ServerConfig.ExtraConfig.class, new DomainTypeAdapter());
        jsonBuilder.registerTypeAdapter(Lyrics.class, new LyricsTypeAdapter());
        jsonBuilder.registerTypeAdapter(Recommendation.class, new RecommendationTypeAdapter());
        jsonBuilder.registerTypeAdapter(Personalize.class, new PersonalizeTypeAdapter());
        jsonBuilder.registerTypeAdapter(MixArtist.class, new MixArtistTypeAdapter());
        jsonBuilder.registerTypeAdapter(BlockData.class, new BlockTypeAdapter());
        jsonBuilder.registerTypeAdapter(PollingAsset.class, new PollingAssetTypeAdapter());
        jsonBuilder.registerTypeAdapter(ZaloLoginQR.class, new ZaloLoginQRTypeAdapter());
        jsonBuilder.registerTypeAdapter(ZingString.class, new ZingStringTypeAdapter());
        jsonBuilder.registerTypeAdapter(Hub.class, new HubTypeAdapter());
        jsonBuilder.registerTypeAdapter(SearchList.class, new SearchSuggestionTypeAdapter());
        jsonBuilder.registerTypeAdapter(KeywordItemList.class, new SearchSuggestionKwTypeAdapter());
        jsonBuilder.registerTypeAdapter(SearchExplorer.class, new SearchExplorerTypeAdapter());
        jsonBuilder.registerTypeAdapter(LibraryVersion.class, new LibraryVersionTypeAdapter());
        jsonBuilder.registerTypeAdapter(LoadMoreInfo.class, new LoadMoreInfoTypeAdapter());
        jsonBuilder.registerTypeAdapter(ArtistOverviewSection.class, new ArtistOverviewSectionTypeAdapter());
        Gson gson = jsonBuilder.create();
        // The converter is built from this configured Gson, so every Retrofit response body is
        // decoded through the adapters above.
        Retrofit.Builder converterBuilder = builder.addConverterFactory(GsonConverterFactory.create(gson));
        Context apiContext = api.context;
        api.retrofit = converterBuilder.addCallAdapterFactory(new ErrorHandlingCallAdapterFactory(apiContext))
                .client(httpClient)
                .build();
        // The old RxJava 1 client (the music-video screens): device headers, the user's session key.
        ZingApiClient.init(this, new DeviceHeadersProvider(this), UserManager::getSessionKey, false, null);

        UserManager.init(this); // loads the signed-in user kept on the device
        // isPlayerProcess was set above, so unboxing it here cannot throw. The logout handler and
        // the task dispatcher exist only in the main process.
        if (!isPlayerProcess) {
            UserManager.addLogoutHandler(new UserLogoutHandler());

            TaskDispatcher dispatcher = new TaskDispatcher(6, this);
            // Runs the dispatcher once on an io thread. onCreate does not wait for it.
            new CompletableFromRunnable(dispatcher).subscribeOn(Schedulers.io()).subscribe();
        }

        // Plant the debug logging tree
        Timber.DebugTree tree = new Timber.DebugTree();
        // Planting the tree that forwards to all trees into its own list would make it call
        // itself, so that case is rejected.
        if (tree == Timber.TREE_OF_SOULS) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        List<Timber.Tree> trees = Timber.TREES;
        synchronized (trees) {
            trees.add(tree);
            // forest is replaced by a fresh array while the lock is held, so code that loops over
            // forest always sees a complete, fixed set of trees.
            Timber.forest = trees.toArray(new Timber.Tree[trees.size()]);
        }
        Timber.tag("ZMP3");

        RequestBackgroundWorker.ensureStarted();

        int deferredState = DeferredTaskHelper.STATE;
        int delay = isPlayerProcess ? 3000 : 1000;
        // The DeferredTask runs on the main thread once onCreate has long returned: 1000 ms later,
        // or 3000 ms in the player process.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(), delay);
        
        SharedPreferences sharedPreferences = getSharedPreferences("zingtv", Context.MODE_PRIVATE);
        // A missing "first_time" key reads as true, so these defaults are written only on the
        // first start.
        if (sharedPreferences.getBoolean("first_time", true)) {
            PrefsHelper.saveBoolean(this, "first_time", false);
            PrefsHelper.saveBoolean(getAppContext(), "notificaion", true);
            SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // The default video quality is 720p on Android 6.0 (API 23) and later, and 480p before
            // that. commit writes it synchronously.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                editor.putInt("viq", VideoQuality.p720.getValue()).commit();
            else
                editor.putInt("viq", VideoQuality.p480.getValue()).commit();
        }
        String emailSaved = getAppContext().getSharedPreferences("zingtv", Context.MODE_PRIVATE)
                                      .getString("FeedbackEmail", "");
        // The built-in feedback address is replaced only by a saved one that is non-empty and
        // different. The "" default keeps the built-in value.
        if (!TextUtils.isEmpty(emailSaved) && !Constants.feedbackEmail.equals(emailSaved))
            Constants.feedbackEmail = emailSaved;
        RemoteConfigManager.getInstance();

        // fetch ip client
        if (this.subscription != null && !this.subscription.isDisposed())
            this.subscription.dispose();
        RestApi apiClient = RestApi.getInstance();
        Observable<DataResponse<ZingString>> observable = apiClient.getZingMp3Api().getIP(apiClient.signRequest(null, null));
        // subscribeOn puts the request on an io thread, and observeOn delivers the result to
        // MainConfigSubscriber on the main thread.
        this.subscription = observable.compose(new RestApiTransformer<>(apiClient.context))
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .subscribeOn(Schedulers.io())
                                      .subscribeWith(new MainConfigSubscriber(this));

        Context context = getAppContext();
        UserDataCleaner cleaner = UserDataCleaner.INSTANCE;
        MySongManager.INSTANCE.init(context);
        MyPlaylistManager.INSTANCE.init(context);
        MyAlbumManager.INSTANCE.init(context);
        MyArtistManager.INSTANCE.init(context);
        MyBlockedManager.blockedSongs.init(context);
        MyBlockedManager.blockedArtists.init(context);
        MyUploadSongManager.INSTANCE.init(context);
        // A single static receiver is created once and reused.
        if (UserDataCleaner.receiver == null) {
            UserDataCleaner.receiver = new UserDataCleaner.ConnectivityReceiver();
        }
        // Registered on the application context, so it stays registered for the life of the
        // process.
        context.registerReceiver(UserDataCleaner.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        UserDataCleaner.refresh(getAppContext());

        // Boolean.TRUE.equals treats null as false. The same callbacks object is stored in
        // ActivityTracker and used as ForegroundTracker's delegate.
        if (!Boolean.TRUE.equals(isPlayerProcess)) {
            AppLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks();
            ActivityTracker.lifecycleCallbacks = lifecycleCallbacks;
            this.registerActivityLifecycleCallbacks(new ForegroundTracker(lifecycleCallbacks));
        }

        // Errors RxJava cannot deliver to any subscriber go to this handler. Without one, RxJava
        // prints them and passes them to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(new HashHelper());
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        Glide glide = Glide.get(this);
        // Glide.clearMemory must run on the main thread, which is where Android calls onLowMemory.
        // The assertion throws anywhere else.
        Util.assertMainThread();
        // memory cache, bitmap pool and array pool
        glide.clearMemory();
    }

    public static void scheduleRecommendationUpdates(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent updateRecommendationsServiceIntent = new Intent(context, UpdateRecommendationsService.class);
        // Request code 0 and the same Intent give the same PendingIntent on every call, so setting
        // the alarm again replaces the earlier one instead of adding another. FLAG_IMMUTABLE meets
        // the mutability requirement on newer Android versions.
        PendingIntent updateRecommendationsPendingIntent = PendingIntent.getService(
                context,
                0,
                updateRecommendationsServiceIntent,
                PendingIntent.FLAG_IMMUTABLE);

        // Without an AlarmManager nothing is scheduled. Otherwise the alarm wakes the device and
        // repeats about hourly, with timing the system may batch.
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    TimeUnit.SECONDS.toMillis(5),
                    AlarmManager.INTERVAL_HOUR,
                    updateRecommendationsPendingIntent);
        }
    }

}
