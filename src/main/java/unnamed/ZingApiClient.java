/*
 * Process-wide client that builds a signed parameter map for each app request and hands it to a
 * Retrofit interface, whose Observables come back through result mappers. init must run first: it
 * builds one OkHttp client with a chain of interceptors and a disk cache, one Gson with type
 * adapters for the response models, and the static Retrofit that api() lazily turns into the
 * interface. Each request method starts from createBaseParams, which adds a timestamp shared
 * through the static lastTimestamp. It then puts its own fields and passes the JSON to signParams
 * for the data and sig entries. Data calls end with ResponseResultMapper and Void calls with
 * StatusResultMapper, and some add doOnNext or flatMap steps that merge the caller's objects into
 * the parsed result.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.GsonBuilder;
import com.quadeno.mp3.adapter.AlbumInfoTypeAdapter;
import com.quadeno.mp3.adapter.AlbumTypeAdapter;
import com.quadeno.mp3.adapter.ArtistTypeAdapter;
import com.quadeno.mp3.adapter.BlockTypeAdapter;
import com.quadeno.mp3.adapter.CateTopicMixTypeAdapter;
import com.quadeno.mp3.adapter.ChartHomeTypeAdapter;
import com.quadeno.mp3.adapter.GenreTypeAdapter;
import com.quadeno.mp3.adapter.HomeTypeAdapter;
import com.quadeno.mp3.adapter.LyricsTypeAdapter;
import com.quadeno.mp3.adapter.MixArtistTypeAdapter;
import com.quadeno.mp3.adapter.PersonalizeTypeAdapter;
import com.quadeno.mp3.adapter.PollingDataTypeAdapter;
import com.quadeno.mp3.adapter.RealTimeTypeAdapter;
import com.quadeno.mp3.adapter.RecentAlbumTypeAdapter;
import com.quadeno.mp3.adapter.RecommendationTypeAdapter;
import com.quadeno.mp3.adapter.SearchSuggestionTypeAdapter;
import com.quadeno.mp3.adapter.ServerConfigTypeAdapter;
import com.quadeno.mp3.adapter.SongInfoTypeAdapter;
import com.quadeno.mp3.adapter.SongTypeAdapter;
import com.quadeno.mp3.adapter.UserInfoAdapter;
import com.quadeno.mp3.adapter.VideoInfoTypeAdapter;
import com.quadeno.mp3.adapter.VideoTypeAdapter;
import com.quadeno.mp3.data.model.BlockData;
import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.Chart;
import com.quadeno.mp3.data.model.ChartHome;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.Lyrics;
import com.quadeno.mp3.data.model.MixArtist;
import com.quadeno.mp3.data.model.Personalize;
import com.quadeno.mp3.data.model.RealTime;
import com.quadeno.mp3.data.model.RecentAlbum;
import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingAlbumInfo;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingGenre;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.data.model.ZingVideoInfo;
import com.quadeno.mp3.helper.ZMP3ApiInterface;
import com.quadeno.mp3.util.ParcelableList;
import com.ralravel.crypto.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ZingApiClient {
	/**
	 * Created on the first api() call from the static retrofit and reused after that; it belongs
	 * to the instance, so a new init starts with a fresh interface.
	 */
	private ZMP3ApiInterface apiInterface;
	public Context mContext;
	/**
	 * Set only by init; getInstance returns null until init has run, and each init call replaces
	 * it with a new client.
	 */
	private static ZingApiClient instance;

	/**
	 * Static and overwritten by every constructor run, so an instance whose apiInterface is still
	 * null picks up the Retrofit built most recently.
	 */
	private static Retrofit retrofit = null;
	/**
	 * Timestamp last sent with requests; createBaseParams moves it only when the clock differs
	 * from it by more than five seconds, so calls close together share one value.
	 */
	private static long lastTimestamp = 0;

	public static ZingApiClient getInstance() {
		return instance;
	}

	/**
	 * init takes enableLog before errorHandler while the constructor takes them the other way
	 * round; the compiler catches a mix-up here only because the two types differ.
	 */
	public static void init(Context context, HeaderProvider headerProvider, SessionProvider sessionProvider, boolean enableLog, ErrorHandler errorHandler) {
		instance = new ZingApiClient(context, headerProvider, sessionProvider, errorHandler, enableLog);
	}

	private ZingApiClient(Context context, HeaderProvider headerProvider, SessionProvider sessionProvider, ErrorHandler errorHandler, boolean enableLog) {
		// Crypto is initialised before anything else is built, so it has run before any request
		// method reaches Crypto.sign in signParams.
		Crypto.init(context);
		mContext = context;
		// timeouts (30 s)
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
		clientBuilder.readTimeout(30, TimeUnit.SECONDS);
		// OkHttp runs application interceptors in the order they are added, each seeing the
		// request as changed by the ones before it. Network interceptors run only when a
		// connection is used, so they do not run for responses served from the cache.
		OkHttpClient.Builder configBuilder = clientBuilder.addInterceptor(new SessionHeaderInterceptor(sessionProvider, headerProvider))
				.addInterceptor(new PublicKeyInterceptor())
				.addInterceptor(new MethodHeaderInterceptor())
				.addInterceptor(new HttpLoggingInterceptor())
				.addInterceptor(new OfflineCacheInterceptor(context)) // offline: asks the cache only, before any connection
				.addNetworkInterceptor(new OfflineCacheInterceptor(context))
				.addInterceptor(new ApiHostInterceptor()); // the app's hosts setting, as RestApi's client has it
		// response cache in the app cache directory, no proxy
		configBuilder.cache(new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024));
		// The cache above holds at most 10 × 1024 × 1024 = 10,485,760 bytes in the app cache
		// directory. A null proxy leaves OkHttp's default, under which the client's proxy selector
		// decides.
		configBuilder.proxy(null);
		if (enableLog) {
			// extra logging interceptor and Stetho when enabled
			HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
			// BODY level logs headers and full bodies of every request and response. Because it is
			// added after the other application interceptors, it sees each request as they left
			// it.
			logger.setLevel(HttpLoggingInterceptor.Level.BODY);
			configBuilder.addInterceptor(logger);
			// As a network interceptor, Stetho sees the traffic actually sent on the connection,
			// not responses served from the cache.
			configBuilder.addNetworkInterceptor(new StethoInterceptor());
		}
		// The client is built once per init; the builder's settings are fixed into it at this
		// point.
		OkHttpClient client = configBuilder.build();

		// builds the Gson instance with the registered adapters and date formats
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Lenient parsing lets Gson accept slightly malformed JSON, such as unquoted names,
		// instead of failing the response.
		gsonBuilder.setLenient();
		// registerTypeAdapter binds each exact class to its adapter, so subclasses of these models
		// are not covered. Models with no entry fall back to Gson's reflective parsing.
		gsonBuilder.registerTypeAdapter(Home.class, new HomeTypeAdapter());
		// Any response typed as MediaList is parsed by SearchSuggestionTypeAdapter.
		gsonBuilder.registerTypeAdapter(MediaList.class, new SearchSuggestionTypeAdapter());
		gsonBuilder.registerTypeAdapter(ZingSong.class, new SongTypeAdapter<>());
		gsonBuilder.registerTypeAdapter(ZingAlbum.class, new AlbumTypeAdapter<>());
		gsonBuilder.registerTypeAdapter(ZingVideo.class, new VideoTypeAdapter<>());
		gsonBuilder.registerTypeAdapter(ZingArtist.class, new ArtistTypeAdapter<>());
		gsonBuilder.registerTypeAdapter(CateTopicMix.class, new CateTopicMixTypeAdapter());
		gsonBuilder.registerTypeAdapter(ZingAlbumInfo.class, new AlbumInfoTypeAdapter());
		gsonBuilder.registerTypeAdapter(ZingSongInfo.class, new SongInfoTypeAdapter());
		gsonBuilder.registerTypeAdapter(ZingVideoInfo.class, new VideoInfoTypeAdapter());
		gsonBuilder.registerTypeAdapter(UserInfo.class, new UserInfoAdapter());
		gsonBuilder.registerTypeAdapter(RecentAlbum.class, new RecentAlbumTypeAdapter());
		gsonBuilder.registerTypeAdapter(ServerConfig.class, new ServerConfigTypeAdapter());
		gsonBuilder.registerTypeAdapter(ChartHome.class, new ChartHomeTypeAdapter());
		// Chart: no ChartTypeAdapter (out of the build): nothing built reads a Chart (getChartInfo has no built caller)
		gsonBuilder.registerTypeAdapter(RealTime.class, new RealTimeTypeAdapter());
		gsonBuilder.registerTypeAdapter(ZingGenre.class, new GenreTypeAdapter());
		gsonBuilder.registerTypeAdapter(Lyrics.class, new LyricsTypeAdapter());
		gsonBuilder.registerTypeAdapter(Recommendation.class, new RecommendationTypeAdapter());
		gsonBuilder.registerTypeAdapter(Personalize.class, new PersonalizeTypeAdapter());
		gsonBuilder.registerTypeAdapter(MixArtist.class, new MixArtistTypeAdapter());
		gsonBuilder.registerTypeAdapter(BlockData.class, new BlockTypeAdapter());
		gsonBuilder.registerTypeAdapter(PollingData.class, new PollingDataTypeAdapter());

		// Retrofit asks call adapter factories in the order they were added and uses the first
		// that returns an adapter, so ErrorHandlingCallAdapterFactory is asked before
		// RxJavaCallAdapterFactory. The base URL must end with a slash for relative endpoint paths
		// to resolve under it.
		retrofit = new Retrofit.Builder()
				.baseUrl("http://service.example/")
				.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
				.addCallAdapterFactory(new ErrorHandlingCallAdapterFactory(context))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create()) // the built factory above adapts RxJava 3 only
				.client(client)
				.build();
	}

	/**
	 * If init has not run, retrofit is still null and this call throws a NullPointerException.
	 */
	public final ZMP3ApiInterface api() {
		if (apiInterface == null) {
			apiInterface = retrofit.create(ZMP3ApiInterface.class);
		}
		return apiInterface;
	}

	/**
	 * Every request starts from this object. The declared JSONException comes from JSONObject.put;
	 * callers that swallow it leave params null, and signParams then yields an empty map.
	 */
	private static JSONObject createBaseParams() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		long timestamp = System.currentTimeMillis();
		// Reuses lastTimestamp unless the clock differs from it by more than 5000 ms in either
		// direction. With lastTimestamp at 100000, a call at 103000 still sends 100000, while one
		// at 106000 stores and sends 106000. The first call always stores the current time, and
		// Math.abs also resets the value after the clock moves backwards.
		if (Math.abs(timestamp - lastTimestamp) > 5 * 1000) lastTimestamp = timestamp;
		jsonObject.put("timestamp", lastTimestamp);

		return jsonObject;
	}

	/**
	 * Turns the JSON into the map sent with each request: data holds the JSON text and sig holds
	 * Crypto's signature of the same object. A null params gives an empty map. If signing throws,
	 * the map keeps data without sig and the request is still made.
	 */
	private static Map<String, String> signParams(JSONObject params) {
		Map<String, String> paramsMap = new HashMap<>();
		if (params != null) {
			paramsMap.put("data", params.toString());
			try {
				paramsMap.put("sig", Crypto.sign(params));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return paramsMap;
	}

	/**
	 * Goes to a separate settings host through an absolute address rather than the base URL.
	 * versionCode 2006011 is the same number the log calls send as appVersion.
	 */
	public final Observable<ServerConfig> getServerConfig() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("versionCode", 2006011);
			params.put("deviceType", 0);
			params.put("os", "android");
		} catch (JSONException ignored) {
		}

		return api().getAppInfo("http://settings.example/mobile/getConfigs", signParams(params))
				.compose(new ResponseResultMapper(mContext));
	}
	/**
	 * Asks for up to 200 entries from lastIndex, twice the page length most list calls here use.
	 */
	public final Observable<ParcelableList<CateTopicMix>> getCateTopicMixes(int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", lastIndex);
			params.put("length", 200);
		} catch (JSONException ignored) {
		}

		return api().getCateTopicMices(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * Sends only the timestamp; getChartHome and getMyHome below build the same parameters for
	 * their own endpoints.
	 */
	public final Observable<ArrayList<Home>> getHome() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getHome(signParams(params)).compose(new ResponseResultMapper(mContext));
	}


	public final Observable<ArrayList<ChartHome>> getChartHome() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getChartHome(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ArrayList<Home>> getMyHome() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getMyHome(signParams(params)).compose(new ResponseResultMapper(mContext));
	}


	/**
	 * The keyword is lower-cased with the default locale, and a null or empty query is left as it
	 * is. A null query drops the keyword key, because org.json's put removes a name whose value is
	 * null. userId is added only when non-empty.
	 */
	public final Observable<ParcelableList<ZingArtist>> searchArtist(String userId, String query, int lastIndex) {
		if (!TextUtils.isEmpty(query)) {
			query = query.toLowerCase();
		}

		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("keyword", query);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
		} catch (JSONException ignored) {
		}

		return api().searchArtist("http://service.example/searchArtist", signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * Uses the same keyword handling as searchArtist. type, sort and filter are each put only when
	 * non-empty, so missing options are left out rather than sent empty.
	 */
	public final Observable<ParcelableList<ZingSong>> searchSong(String query, String type, String sort, String filter, int lastIndex) {
		if (!TextUtils.isEmpty(query)) {
			query = query.toLowerCase();
		}

		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("keyword", query);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
			if (!TextUtils.isEmpty(type)) params.put("type", type);
			if (!TextUtils.isEmpty(sort)) params.put("sort", sort);
			if (!TextUtils.isEmpty(filter)) params.put("filter", filter);
		} catch (JSONException ignored) {
		}

		return api().searchSong("http://service.example/searchSong", signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * Always asks for the first page: lastIndex is fixed at 0 and length at 100.
	 */
	public final Observable<ParcelableList<ZingSong>> getSimilarSongs(String id) {

		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", 0);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getSimilarSongs(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * path goes to the interface method as a separate argument, outside the signed data; only the
	 * paging values are signed.
	 */
	public final Observable<ParcelableList<ZingArtist>> getArtistByPath(String path, int lastIndex) {

		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getArtistByPath(path, signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingSong>> getSongListByPath(String path, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getSongListByPath(path, signParams(params)).compose(new ResponseResultMapper(mContext));
	}
	public final Observable<ParcelableList<Lyrics>> getLyrics(String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
		} catch (JSONException ignored) {
		}

		return api().getLyrics(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * Builds the same parameters as searchSong; only the address and the returned model differ,
	 * and searchVideo below follows the same pattern.
	 */
	public final Observable<ParcelableList<ZingAlbum>> searchAlbum(String query, String type, String sort, String filter, int lastIndex) {
		if (!TextUtils.isEmpty(query)) {
			query = query.toLowerCase();
		}


		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("keyword", query);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
			if (!TextUtils.isEmpty(type)) params.put("type", type);
			if (!TextUtils.isEmpty(sort)) params.put("sort", sort);
			if (!TextUtils.isEmpty(filter)) params.put("filter", filter);
		} catch (JSONException ignored) {
		}

		return api().searchAlbum("http://service.example/searchAlbum", signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingVideo>> searchVideo(String query, String type, String sort, String filter, int lastIndex) {
		if (!TextUtils.isEmpty(query)) {
			query = query.toLowerCase();
		}


		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("keyword", query);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
			if (!TextUtils.isEmpty(type)) params.put("type", type);
			if (!TextUtils.isEmpty(sort)) params.put("sort", sort);
			if (!TextUtils.isEmpty(filter)) params.put("filter", filter);
		} catch (JSONException ignored) {
		}

		return api().searchVideo("http://service.example/searchVideo", signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * album.getId() runs while the request is built, so a null album throws here before any
	 * Observable exists. After mapping, doOnNext calls applyAlbum with the same album on each
	 * emitted info, so subscribers receive it already merged.
	 */
	public final Observable<ZingAlbumInfo> getAlbumInfo(final ZingAlbum album) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", album.getId());
		} catch (JSONException ignored) {
		}
		return api().getAlbumInfo(signParams(params)).compose(new ResponseResultMapper(mContext))
				.doOnNext(new Action1() {
					@Override
					public final void call(Object o) {
						((ZingAlbumInfo) o).applyAlbum(album);
					}
				});
	}

    /**
     * type, lastIndex and a page length of 100 go into the signed data, and path is passed
     * separately. getMorePlayLists and getMoreNewSongs build identical parameters and differ only
     * in interface method and result type.
     */
    public final Observable<Home> getHomeDetail(int type, String path, int lastIndex) {
        JSONObject params = null;
        try {
            params = createBaseParams();
            params.put("type", type);
            params.put("lastIndex", lastIndex);
            params.put("length", 100);
        } catch (JSONException ignored) {
        }

        return api().getHomeDetail(path, signParams(params)).compose(new ResponseResultMapper(mContext));
    }

    public final Observable<ParcelableList<ZingAlbum>> getMorePlayLists(int type, String path, int lastIndex) {
        JSONObject params = null;
        try {
            params = createBaseParams();
            params.put("type", type);
            params.put("lastIndex", lastIndex);
            params.put("length", 100);
        } catch (JSONException ignored) {
        }

        return api().getMorePlayLists(path, signParams(params)).compose(new ResponseResultMapper(mContext));
    }

    public final Observable<ParcelableList<ZingSong>> getMoreNewSongs(int type, String path, int lastIndex) {
        JSONObject params = null;
        try {
            params = createBaseParams();
            params.put("type", type);
            params.put("lastIndex", lastIndex);
            params.put("length", 100);
        } catch (JSONException ignored) {
        }

        return api().getMoreNewSongs(path, signParams(params)).compose(new ResponseResultMapper(mContext));
    }

	/**
	 * songs must hold at least one song: songs.get(0) throws IndexOutOfBoundsException on an empty
	 * list, and the JSONException catch does not stop it. The ids are joined with commas, so songs
	 * with ids a, b and c send "a,b,c".
	 */
	public final Observable<ParcelableList<ZingSongInfo>> getSongsInfo(String userId, final List<ZingSong> songs){
		JSONObject params = null;
		try{
			params=createBaseParams();
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);

			StringBuilder listIds = new StringBuilder(songs.get(0).getId());
			for(int i=1;i< songs.size();i++){
				listIds.append(",").append(songs.get(i).getId());
			}

			params.put("ids",listIds.toString());
		} catch (JSONException ignored) {
		}
		return api().getSongsInfo(signParams(params)).compose(new ResponseResultMapper(mContext))
				.doOnNext(new Action1() {
					@Override
					public final void call(Object o) {
						// Works on a copy, so the caller's list stays untouched. Each matched song
						// is removed so that repeated ids pair one to one: for songs [A1, B, A2]
						// and infos [A, A], the first A info takes A1 and the second takes A2.
						// Breaking right after remove also ends the inner loop before its iterator
						// sees the change. An info with no matching song is left as it was parsed.
						List<ZingSong> remaining = new ArrayList<>(songs);
						for(Object item:((ParcelableList) o).mList){
							ZingSongInfo songInfo = (ZingSongInfo) item;
							for(ZingSong song: remaining){
								if(song.getId().equals(songInfo.getId())){
									songInfo.copyFrom(song);
									remaining.remove(song);
									break;
								}
							}
						}
					}
				});
	}

	/**
	 * song.getId() is read while the request is built, so song must not be null at this point.
	 * Each emitted info then has copyFrom(song) applied before subscribers see it.
	 */
	public final Observable<ZingSongInfo> getSongInfo(String userId, final ZingSong song) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", song.getId());
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().getSongInfo(signParams(params)).compose(new ResponseResultMapper(mContext))
				.doOnNext(new Action1() {
					@Override
					public final void call(Object o) {
						ZingSongInfo zingSongInfo = (ZingSongInfo) o;
						if (song != null) zingSongInfo.copyFrom(song);
					}
				});
	}

	/**
	 * Uses the same endpoint as getSongInfo but takes only an id, so nothing is merged into the
	 * result.
	 */
	public final Observable<ZingSongInfo> getSongInfoById(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().getSongInfo(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ZingVideoInfo> getVideoInfo(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
			params.put("id", id);
		} catch (JSONException ignored) {
		}
		return api().getVideoInfo(signParams(params)).compose(new ResponseResultMapper(mContext)).doOnNext(new Action1() {
			@Override
			public final void call(Object o) {

			}
		});
	}

	/**
	 * The token goes to the interface method as its own argument, outside the signed data. The
	 * mapped user is passed to onSuccess through flatMap, so the returned stream emits whatever
	 * that function's Observable emits.
	 */
	public final Observable<UserInfo> loginWithZalo(String token, Func1<UserInfo, Observable<UserInfo>> onSuccess) {
		JSONObject params = null;

		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}


		return api().loginWithZalo(token, signParams(params)).compose(new ResponseResultMapper(mContext)).flatMap(onSuccess);
	}

	/**
	 * lastUsageTime is always sent as 0.
	 */
	public final Observable<UserInfo> getUserInfo() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastUsageTime", 0L);
		} catch (JSONException ignored) {
		}

		return api().getUserInfo(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * flatMap sets playable to false on every album and wraps the list in Observable.just, so
	 * albums from this call always come out marked not playable. A null result passes through as
	 * an Observable of null instead of reaching the loop.
	 */
	public final Observable<ParcelableList<ZingAlbum>> getTopicPlaylists(String id, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getTopicPlaylists(signParams(params)).compose(new ResponseResultMapper(mContext))
				.flatMap(new Func1() {
					@Override
					public final Object call(Object o) {
						ParcelableList zingAlbums = (ParcelableList) o;
						if (zingAlbums == null) return Observable.just(null);
						for (Object album : zingAlbums.mList) ((ZingAlbum) album).playable = false;
						return Observable.just(zingAlbums);
					}
				});
	}

	public final Observable<ParcelableList<ZingAlbum>> getAlbumByCate(String cateId, String sortField, int lastIndex) {


		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", cateId);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
			// sortField starts as play and is replaced when the caller gives a non-empty value,
			// because a second put on the same name overwrites the first. A null or "" sortField
			// sends play; any other value is sent as given.
			params.put("sortField", "play");
			if (!TextUtils.isEmpty(sortField)) {
				params.put("sortField", sortField);
			}
		} catch (JSONException ignored) {
		}

		return api().getAlbumByCate(signParams(params)).compose(new ResponseResultMapper(mContext))
				.flatMap(new Func1() {
					@Override
					public final Object call(Object o) {
						ParcelableList zingAlbums = (ParcelableList) o;
						if (zingAlbums == null) return Observable.just(null);
						for (Object album : zingAlbums.mList) ((ZingAlbum) album).playable = false;
						return Observable.just(zingAlbums);
					}
				});
	}

	/**
	 * Unlike most list calls, this one takes its page length from the caller.
	 */
	public final Observable<ParcelableList<RecentAlbum>> getRecentAlbums(int lastIndex, int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", lastIndex);
			params.put("length", length);
		} catch (JSONException ignored) {
		}

		return api().getRecentAlbums(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * Pages hold 20, fewer than the 100 used for favorite videos. userId is put unconditionally,
	 * so a null userId drops the key under org.json's put.
	 */
	public final Observable<ParcelableList<ZingSong>> getFavoriteSongs(String userId, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("userId", userId);
			params.put("lastIndex", lastIndex);
			params.put("length", 20);
		} catch (JSONException ignored) {
		}

		return api().getFavoriteSongs(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingAlbum>> getFavoriteAlbums(String userId, int lastIndex,
	                                                              int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("userId", userId);
			params.put("lastIndex", lastIndex);
			params.put("length", length);
		} catch (JSONException ignored) {
		}

		return api().getFavoriteAlbums(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingVideo>> getFavoriteVideos(String userId, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("userId", userId);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getFavoriteVideos(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * The add and remove favorite calls go through StatusResultMapper and are typed Void, so
	 * subscribers get no data back, only completion or an error.
	 */
	public final Observable<Void> addSongToFav(String userId, String songId) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", songId);
			params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().addSongToFav(signParams(params)).compose(new StatusResultMapper(mContext));
	}

	public final Observable<Void> addPlaylistToFav(String userId, String playlistId) {

		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", playlistId);
			params.put("userId", userId);
		} catch (JSONException ignored) {
		}

		return api().addPlaylistToFav(signParams(params)).compose(new StatusResultMapper(mContext));
	}

	public final Observable<Void> addVideoToFav(String userId, String videoId) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", videoId);
			params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().addVideoToFav(signParams(params)).compose(new StatusResultMapper(mContext));
	}

	/**
	 * ids must contain at least one element: ids[0] throws ArrayIndexOutOfBoundsException on an
	 * empty array, which escapes the JSONException catch. Given "a", "b" and "c", the data carries
	 * ids "a,b,c". Unlike the other removal calls, no userId is sent.
	 */
	public final Observable<Void> removeSongsFromFav(String... ids) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			StringBuilder sb = new StringBuilder(ids[0]);
			for (int i = 1; i < ids.length; i++) {
				sb.append(",").append(ids[i]);
			}
			params.put("ids", sb.toString());
		} catch (JSONException ignored) {
		}

		return api().removeSongsFromFav(signParams(params)).compose(new StatusResultMapper(mContext));
	}

	public final Observable<Void> removePlaylistFromFav(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("userId", userId);
		} catch (JSONException ignored) {

		}

		return api().removePlaylistFromFav(signParams(params)).compose(new StatusResultMapper(mContext));
	}

	public final Observable<Void> removeVideoFromFav(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().removeVideoFromFav(signParams(params)).compose(new StatusResultMapper(mContext));
	}

	/**
	 * sortField is optional and left out when empty, and the caller chooses both the start index
	 * and the page length. getArtistVideos and getArtistAlbums below follow the same pattern.
	 */
	public final Observable<ParcelableList<ZingSong>> getArtistSongs(String id, String sortField, int lastIndex,
	                                                          int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", length);
			if (!TextUtils.isEmpty(sortField)) params.put("sortField", sortField);
		} catch (JSONException ignored) {
		}

		return api().getArtistSongs(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingVideo>> getArtistVideos(String id, String sortField, int lastIndex,
	                                                            int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", length);
			if (!TextUtils.isEmpty(sortField)) params.put("sortField", sortField);
		} catch (JSONException ignored) {
		}

		return api().getArtistVideos(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingAlbum>> getArtistAlbums(String id, String sortField, int lastIndex,
	                                                            int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", length);
			if (!TextUtils.isEmpty(sortField)) params.put("sortField", sortField);
		} catch (JSONException ignored) {
		}

		return api().getArtistAlbums(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingAlbum>> getUserPlaylists(String id, int lastIndex, int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", length);
		} catch (JSONException ignored) {
		}

		return api().getUserPlaylists(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * Always requests the first 100 entries, and adds userId only when it is non-empty.
	 */
	public final Observable<Chart> getChartInfo(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", 0);
			params.put("length", 100);
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
		} catch (JSONException ignored) {
		}

		return api().getChartInfo(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingSong>> getDailyMix() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getDailyMix(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * The whole file is read into memory and gzipped before upload.
	 */
	public final Observable<Void> submitEventLog(String source, String deviceId, String os, int osVersion) {
		MultipartBody.Part body;
		JSONObject params;
		try {
			File inputFile = new File(source);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileInputStream in = new FileInputStream(inputFile);
			GZIPOutputStream gzipOut = new GZIPOutputStream(out);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				//Writing data to gzipOutputStream from fileInputStream
				gzipOut.write(buffer, 0, read);
			}
			// gzipOut.close() must come before out.toByteArray(), because closing writes the
			// remaining compressed data and the gzip trailer; reading the buffer earlier would
			// give a truncated archive.
			gzipOut.close();
			in.close();

			// The compressed bytes go into a form part named file that keeps the source file's
			// name, even though the content is now gzip.
			RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), out.toByteArray());
			body = MultipartBody.Part.createFormData("file", inputFile.getName(), requestFile);

			// Any failure while reading, compressing or building params, including a missing file,
			// becomes Observable.error, so callers see it in the stream rather than as a thrown
			// exception. longitude and latitude are always sent as -1.
			params = createBaseParams();
			params.put("deviceType", 0);
			params.put("appVersion", 2006011);
			params.put("deviceId", deviceId);
			params.put("os", os);
			params.put("osVersion", osVersion);
			params.put("longitude", -1L);
			params.put("latitude", -1L);
		} catch (Exception e) {
			return Observable.error(e);
		}

		return api().submitEventLog(body, signParams(params)).compose(new StatusResultMapper(mContext));
	}

	/**
	 * Builds its upload exactly like submitEventLog and differs only in the interface method, so
	 * any change to the packing steps has to be made in both.
	 */
	public final Observable<Void> submitStatLog(String source, String deviceId, String os, int osVersion) {
		MultipartBody.Part body;
		JSONObject params;
		try {
			File inputFile = new File(source);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileInputStream in = new FileInputStream(inputFile);
			GZIPOutputStream gzipOut = new GZIPOutputStream(out);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				//Writing data to gzipOutputStream from fileInputStream
				gzipOut.write(buffer, 0, read);
			}
			gzipOut.close();
			in.close();

			RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), out.toByteArray());
			body = MultipartBody.Part.createFormData("file", inputFile.getName(), requestFile);

			params = createBaseParams();
			params.put("deviceType", 0);
			params.put("appVersion", 2006011);
			params.put("deviceId", deviceId);
			params.put("os", os);
			params.put("osVersion", osVersion);
			params.put("longitude", -1L);
			params.put("latitude", -1L);
		} catch (Exception e) {
			return Observable.error(e);
		}

		return api().submitStatLog(body, signParams(params)).compose(new StatusResultMapper(mContext));
	}

	/**
	 * Sends the same device fields as the upload calls, with the caller's string under params.
	 * Every exception is swallowed here: if createBaseParams fails, the request goes out with an
	 * empty map, and a later failure leaves only the fields put so far.
	 */
	public final Observable<Void> logStat(String objects, String deviceId, String os, int osVersion) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("deviceType", 0);
			params.put("appVersion", 2006011);
			params.put("deviceId", deviceId);
			params.put("os", os);
			params.put("osVersion", osVersion);
			params.put("longitude", -1L);
			params.put("latitude", -1L);
			params.put("params", objects);
		} catch (Exception e) {

		}

		return api().logStat(signParams(params)).compose(new StatusResultMapper(mContext));
	}

	public final Observable<ItemsResponse<String>> getHotKeyword() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getHotKeyword(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * Always the first page of 100; getVideoRealtime sends the same values to its own method.
	 */
	public final Observable<RealTime> getSongRealtime() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", 0);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getSongRealtime(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<RealTime> getVideoRealtime() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", 0);
			params.put("length", 100);

		} catch (JSONException ignored) {
		}

		return api().getVideoRealtime(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ArrayList<ZingGenre>> getDiscoveryMvGenres() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			// countryCode is a fixed 84, sent unchanged.
			params.put("countryCode", 84);

		} catch (JSONException ignored) {
		}

		return api().getDiscoveryMvGenres(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<ParcelableList<ZingVideo>> getVideosBySubGenre(int id, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);

		} catch (JSONException ignored) {
		}

		return api().getVideosBySubGenre(signParams(params)).compose(new ResponseResultMapper(mContext));
	}


	public final Observable<ArrayList<Recommendation>> getListPromoteItems() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getListPromoteItems(signParams(params)).compose(new ResponseResultMapper(mContext));
	}


	public final Observable<ArrayList<Personalize>> getPersonalize() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getPersonalize(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	/**
	 * size and count are both fixed at 10.
	 */
	public final Observable<ArrayList<MixArtist>> getMixArtist() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("size", 10);
			params.put("count", 10);
		} catch (JSONException ignored) {
		}

		return api().getMixArtist(signParams(params)).compose(new ResponseResultMapper(mContext));
	}

	public final Observable<BlockData> getBlocked() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getBlocked(signParams(params)).compose(new ResponseResultMapper(mContext));
	}
	/**
	 * Uses its own absolute HTTPS address on a separate host instead of the base URL.
	 */
	public final Observable<PollingData> getPolling() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getPolling("https://polling.example/v2/app/get-updates", signParams(params)).compose(new ResponseResultMapper(mContext));
	}
}
