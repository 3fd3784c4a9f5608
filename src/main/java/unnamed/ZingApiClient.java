package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.DefaultDateTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.internal.bind.TypeAdapters;
import com.quadeno.mp3.adapter.AlbumInfoTypeAdapter;
import com.quadeno.mp3.adapter.AlbumTypeAdapter;
import com.quadeno.mp3.adapter.ArtistTypeAdapter;
import com.quadeno.mp3.adapter.BlockTypeAdapter;
import com.quadeno.mp3.adapter.CateTopicMixTypeAdapter;
import com.quadeno.mp3.adapter.ChartHomeTypeAdapter;
import com.quadeno.mp3.adapter.ChartTypeAdapter;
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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactoryImpl;

public final class ZingApiClient {
	private ZMP3ApiInterface apiInterface;
	public Context mContext;
	private static ZingApiClient instance;

	private static Retrofit retrofit = null;
	private static long lastTimestamp = 0;

	public static ZingApiClient getInstance() {
		return instance;
	}

	public static void init(Context context, HeaderProvider headerProvider, SessionProvider sessionProvider, boolean enableLog, ErrorHandler errorHandler) {
		instance = new ZingApiClient(context, headerProvider, sessionProvider, errorHandler, enableLog);
	}

	private ZingApiClient(Context context, HeaderProvider headerProvider, SessionProvider sessionProvider, ErrorHandler errorHandler, boolean enableLog) {
		Crypto.init(context);
		mContext = context;
		// timeouts
		bpf.a clientBuilder = new bpf.a();
		clientBuilder.ciT = bpq.a("timeout", TimeUnit.SECONDS);
		clientBuilder.ciU = bpq.a("timeout", TimeUnit.SECONDS);
		bpf.a configBuilder = clientBuilder.a(new SessionHeaderInterceptor(sessionProvider, headerProvider))
				.a(new PublicKeyInterceptor())
				.a(new MethodHeaderInterceptor())
				.a(new brs())
				.b(new OfflineCacheInterceptor(context));
		// response cache in the app cache directory, no proxy
		configBuilder.ciM = new bok(new File(context.getCacheDir(), "http"));
		configBuilder.cdZ = null;
		if (enableLog) {
			// extra logging interceptor and Stetho when enabled
			brs logger = new brs();
			int level = brs.a.cow;
			if (level == 0) {
				throw new NullPointerException("level == null. Use Level.NONE instead.");
			}
			logger.cos = level;
			configBuilder.a(logger);
			configBuilder.b(new StethoInterceptor());
		}
		bpf client = configBuilder.FG();

		// builds the Gson instance with the registered adapters and date formats
		apu gsonBuilder = new apu();
		gsonBuilder.bhC = true;
		gsonBuilder.a(Home.class, new HomeTypeAdapter());
		gsonBuilder.a(MediaList.class, new SearchSuggestionTypeAdapter());
		gsonBuilder.a(ZingSong.class, new SongTypeAdapter<>());
		gsonBuilder.a(ZingAlbum.class, new AlbumTypeAdapter<>());
		gsonBuilder.a(ZingVideo.class, new VideoTypeAdapter<>());
		gsonBuilder.a(ZingArtist.class, new ArtistTypeAdapter<>());
		gsonBuilder.a(CateTopicMix.class, new CateTopicMixTypeAdapter());
		gsonBuilder.a(ZingAlbumInfo.class, new AlbumInfoTypeAdapter());
		gsonBuilder.a(ZingSongInfo.class, new SongInfoTypeAdapter());
		gsonBuilder.a(ZingVideoInfo.class, new VideoInfoTypeAdapter());
		gsonBuilder.a(UserInfo.class, new UserInfoAdapter());
		gsonBuilder.a(RecentAlbum.class, new RecentAlbumTypeAdapter());
		gsonBuilder.a(ServerConfig.class, new ServerConfigTypeAdapter());
		gsonBuilder.a(ChartHome.class, new ChartHomeTypeAdapter());
		gsonBuilder.a(Chart.class, new ChartTypeAdapter());
		gsonBuilder.a(RealTime.class, new RealTimeTypeAdapter());
		gsonBuilder.a(ZingGenre.class, new GenreTypeAdapter());
		gsonBuilder.a(Lyrics.class, new LyricsTypeAdapter());
		gsonBuilder.a(Recommendation.class, new RecommendationTypeAdapter());
		gsonBuilder.a(Personalize.class, new PersonalizeTypeAdapter());
		gsonBuilder.a(MixArtist.class, new MixArtistTypeAdapter());
		gsonBuilder.a(BlockData.class, new BlockTypeAdapter());
		gsonBuilder.a(PollingData.class, new PollingDataTypeAdapter());
		List factories = new ArrayList<>(gsonBuilder.bht.size() + gsonBuilder.bhO.size() + 3);
		factories.addAll(gsonBuilder.bht);
		Collections.reverse(factories);
		ArrayList hierarchyFactories = new ArrayList<>(gsonBuilder.bhO);
		Collections.reverse(hierarchyFactories);
		factories.addAll(hierarchyFactories);
		String datePattern = gsonBuilder.bhE;
		int dateStyle = gsonBuilder.bhF;
		int timeStyle = gsonBuilder.bhG;
		DefaultDateTypeAdapter dateAdapter;
		DefaultDateTypeAdapter timestampAdapter;
		DefaultDateTypeAdapter sqlDateAdapter;
		if (datePattern != null && !"".equals(datePattern.trim())) {
			dateAdapter = new DefaultDateTypeAdapter(Date.class, datePattern);
			timestampAdapter = new DefaultDateTypeAdapter(Timestamp.class, datePattern);
			sqlDateAdapter = new DefaultDateTypeAdapter(java.sql.Date.class, datePattern);
			factories.add(TypeAdapters.a(Date.class, dateAdapter));
			factories.add(TypeAdapters.a(Timestamp.class, timestampAdapter));
			factories.add(TypeAdapters.a(java.sql.Date.class, sqlDateAdapter));
		} else if (dateStyle != 2 && timeStyle != 2) {
			dateAdapter = new DefaultDateTypeAdapter(Date.class, dateStyle, timeStyle);
			timestampAdapter = new DefaultDateTypeAdapter(Timestamp.class, dateStyle, timeStyle);
			sqlDateAdapter = new DefaultDateTypeAdapter(java.sql.Date.class, dateStyle, timeStyle);
			factories.add(TypeAdapters.a(Date.class, dateAdapter));
			factories.add(TypeAdapters.a(Timestamp.class, timestampAdapter));
			factories.add(TypeAdapters.a(java.sql.Date.class, sqlDateAdapter));
		}

		retrofit = new Retrofit.Builder()
				.baseUrl("http://service.example/")
				.addConverterFactory(GsonConverterFactoryImpl.create(
						new Gson(gsonBuilder.bhu, gsonBuilder.bhN, gsonBuilder.bhw,
								gsonBuilder.bhx, gsonBuilder.bhy, gsonBuilder.bhz, gsonBuilder.bhP, gsonBuilder.bhB,
								gsonBuilder.bhC, gsonBuilder.bhD, gsonBuilder.bhH, gsonBuilder.bhE, gsonBuilder.bhF,
								gsonBuilder.bhG, gsonBuilder.bht, gsonBuilder.bhO, factories), errorHandler)
				)
				.addCallAdapterFactory(new ErrorHandlingCallAdapterFactory(context))
				.client(client)
				.build();
	}

	public final ZMP3ApiInterface api() {
		if (apiInterface == null) {
			apiInterface = retrofit.create(ZMP3ApiInterface.class);
		}
		return apiInterface;
	}

	private static JSONObject createBaseParams() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		long timestamp = System.currentTimeMillis();
		if (Math.abs(timestamp - lastTimestamp) > 5 * 1000) lastTimestamp = timestamp;
		jsonObject.put("timestamp", lastTimestamp);

		return jsonObject;
	}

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

	public final btz<ServerConfig> getServerConfig() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("versionCode", 2006011);
			params.put("deviceType", 0);
			params.put("os", "android");
		} catch (JSONException ignored) {
		}

		return api().getAppInfo("http://settings.example/mobile/getConfigs", signParams(params))
				.a(new ResponseResultMapper(mContext));
	}
	public final btz<ParcelableList<CateTopicMix>> getCateTopicMixes(int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", lastIndex);
			params.put("length", 200);
		} catch (JSONException ignored) {
		}

		return api().getCateTopicMices(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ArrayList<Home>> getHome() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getHome(signParams(params)).a(new ResponseResultMapper(mContext));
	}


	public final btz<ArrayList<ChartHome>> getChartHome() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getChartHome(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ArrayList<Home>> getMyHome() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getMyHome(signParams(params)).a(new ResponseResultMapper(mContext));
	}


	public final btz<ParcelableList<ZingArtist>> searchArtist(String userId, String query, int lastIndex) {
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

		return api().searchArtist("http://service.example/searchArtist", signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingSong>> searchSong(String query, String type, String sort, String filter, int lastIndex) {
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

		return api().searchSong("http://service.example/searchSong", signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingSong>> getSimilarSongs(String id) {

		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", 0);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getSimilarSongs(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingArtist>> getArtistByPath(String path, int lastIndex) {

		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getArtistByPath(path, signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingSong>> getSongListByPath(String path, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getSongListByPath(path, signParams(params)).a(new ResponseResultMapper(mContext));
	}
	public final btz<ParcelableList<Lyrics>> getLyrics(String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
		} catch (JSONException ignored) {
		}

		return api().getLyrics(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingAlbum>> searchAlbum(String query, String type, String sort, String filter, int lastIndex) {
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

		return api().searchAlbum("http://service.example/searchAlbum", signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingVideo>> searchVideo(String query, String type, String sort, String filter, int lastIndex) {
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

		return api().searchVideo("http://service.example/searchVideo", signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ZingAlbumInfo> getAlbumInfo(final ZingAlbum album) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", album.getId());
		} catch (JSONException ignored) {
		}
		return api().getAlbumInfo(signParams(params)).a(new ResponseResultMapper(mContext))
				.a(new buu() {
					@Override
					public final void call(Object o) {
						((ZingAlbumInfo) o).applyAlbum(album);
					}
				});
	}

    public final btz<Home> getHomeDetail(int id, String playableId, int lastIndex) {
        JSONObject params = null;
        try {
            params = createBaseParams();
            params.put("type", id);
            params.put("lastIndex", lastIndex);
            params.put("length", 100);
        } catch (JSONException ignored) {
        }

        return api().getHomeDetail(playableId, signParams(params)).a(new ResponseResultMapper(mContext));
    }

    public final btz<ParcelableList<ZingAlbum>> getMorePlayLists(int id, String playableId, int lastIndex) {
        JSONObject params = null;
        try {
            params = createBaseParams();
            params.put("type", id);
            params.put("lastIndex", lastIndex);
            params.put("length", 100);
        } catch (JSONException ignored) {
        }

        return api().getMorePlayLists(playableId, signParams(params)).a(new ResponseResultMapper(mContext));
    }

    public final btz<ParcelableList<ZingSong>> getMoreNewSongs(int id, String playableId, int lastIndex) {
        JSONObject params = null;
        try {
            params = createBaseParams();
            params.put("type", id);
            params.put("lastIndex", lastIndex);
            params.put("length", 100);
        } catch (JSONException ignored) {
        }

        return api().getMoreNewSongs(playableId, signParams(params)).a(new ResponseResultMapper(mContext));
    }

	public final btz<ParcelableList<ZingSongInfo>> getSongsInfo(String userId, final List<ZingSong> songs){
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
		return api().getSongsInfo(signParams(params)).a(new ResponseResultMapper(mContext))
				.a(new buu() {
					@Override
					public final void call(Object o) {
						for(Object item:((ParcelableList) o).mList){
							ZingSongInfo songInfo = (ZingSongInfo) item;
							for(ZingSong song: songs){
								if(song.getId().equals(songInfo.getId())){
									songInfo.copyFrom(song);
									songs.remove(song);
									break;
								}
							}
						}
					}
				});
	}

	public final btz<ZingSongInfo> getSongInfo(String userId, final ZingSong song) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", song.getId());
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().getSongInfo(signParams(params)).a(new ResponseResultMapper(mContext))
				.a(new buu() {
					@Override
					public final void call(Object o) {
						ZingSongInfo zingSongInfo = (ZingSongInfo) o;
						if (song != null) zingSongInfo.copyFrom(song);
					}
				});
	}

	public final btz<ZingSongInfo> getSongInfoById(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().getSongInfo(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ZingVideoInfo> getVideoInfo(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
			params.put("id", id);
		} catch (JSONException ignored) {
		}
		return api().getVideoInfo(signParams(params)).a(new ResponseResultMapper(mContext)).a(new buu() {
			@Override
			public final void call(Object o) {

			}
		});
	}

	public final btz<UserInfo> loginWithZalo(String token, bux<UserInfo, btz<UserInfo>> onSuccess) {
		JSONObject params = null;

		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}


		return api().loginWithZalo(token, signParams(params)).a(new ResponseResultMapper(mContext)).a(onSuccess);
	}

	public final btz<UserInfo> getUserInfo() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastUsageTime", 0L);
		} catch (JSONException ignored) {
		}

		return api().getUserInfo(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingAlbum>> getTopicPlaylists(String id, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getTopicPlaylists(signParams(params)).a(new ResponseResultMapper(mContext))
				.a(new bux() {
					@Override
					public final Object at(Object o) {
						ParcelableList zingAlbums = (ParcelableList) o;
						if (zingAlbums == null) return btz.aP(null);
						for (Object album : zingAlbums.mList) ((ZingAlbum) album).playable = false;
						return btz.aP(zingAlbums);
					}
				});
	}

	public final btz<ParcelableList<ZingAlbum>> getAlbumByCate(String cateId, String sortField, int lastIndex) {


		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", cateId);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
			params.put("sortField", "play");
			if (!TextUtils.isEmpty(sortField)) {
				params.put("sortField", sortField);
			}
		} catch (JSONException ignored) {
		}

		return api().getAlbumByCate(signParams(params)).a(new ResponseResultMapper(mContext))
				.a(new bux() {
					@Override
					public final Object at(Object o) {
						ParcelableList zingAlbums = (ParcelableList) o;
						if (zingAlbums == null) return btz.aP(null);
						for (Object album : zingAlbums.mList) ((ZingAlbum) album).playable = false;
						return btz.aP(zingAlbums);
					}
				});
	}

	public final btz<ParcelableList<RecentAlbum>> getRecentAlbums(int lastIndex, int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", lastIndex);
			params.put("length", length);
		} catch (JSONException ignored) {
		}

		return api().getRecentAlbums(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingSong>> getFavoriteSongs(String userId, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("userId", userId);
			params.put("lastIndex", lastIndex);
			params.put("length", 20);
		} catch (JSONException ignored) {
		}

		return api().getFavoriteSongs(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingAlbum>> getFavoriteAlbums(String userId, int lastIndex,
	                                                              int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("userId", userId);
			params.put("lastIndex", lastIndex);
			params.put("length", length);
		} catch (JSONException ignored) {
		}

		return api().getFavoriteAlbums(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingVideo>> getFavoriteVideos(String userId, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("userId", userId);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getFavoriteVideos(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<Void> addSongToFav(String userId, String songId) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", songId);
			params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().addSongToFav(signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<Void> addPlaylistToFav(String userId, String playlistId) {

		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", playlistId);
			params.put("userId", userId);
		} catch (JSONException ignored) {
		}

		return api().addPlaylistToFav(signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<Void> addVideoToFav(String userId, String videoId) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", videoId);
			params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().addVideoToFav(signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<Void> removeSongsFromFav(String... ids) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			StringBuilder sb = new StringBuilder(ids[0]);
			params.put("ids", sb.toString());
		} catch (JSONException ignored) {
		}

		return api().removeSongsFromFav(signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<Void> removePlaylistFromFav(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("userId", userId);
		} catch (JSONException ignored) {

		}

		return api().removePlaylistFromFav(signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<Void> removeVideoFromFav(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("userId", userId);
		} catch (JSONException ignored) {
		}
		return api().removeVideoFromFav(signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingSong>> getArtistSongs(String id, String sortField, int lastIndex,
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

		return api().getArtistSongs(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingVideo>> getArtistVideos(String id, String sortField, int lastIndex,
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

		return api().getArtistVideos(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingAlbum>> getArtistAlbums(String id, String sortField, int lastIndex,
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

		return api().getArtistAlbums(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingAlbum>> getUserPlaylists(String id, int lastIndex, int length) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", length);
		} catch (JSONException ignored) {
		}

		return api().getUserPlaylists(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<Chart> getChartInfo(String userId, String id) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", 0);
			params.put("length", 100);
			if (!TextUtils.isEmpty(userId)) params.put("userId", userId);
		} catch (JSONException ignored) {
		}

		return api().getChartInfo(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingSong>> getDailyMix() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getDailyMix(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<Void> submitEventLog(String source, String deviceId, String os, int osVersion) {
		bpe.b body;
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

			bpj requestFile = bpj.create(bpd.cT("multipart/form-data"), out.toByteArray());
			body = bpe.b.a("file", inputFile.getName(), requestFile);

			params = createBaseParams();
			params.put("deviceType", 0);
			params.put("appVersion", 2006011);
			params.put("deviceId", deviceId);
			params.put("os", os);
			params.put("osVersion", osVersion);
			params.put("longitude", -1L);
			params.put("latitude", -1L);
		} catch (Exception e) {
			return btz.g(e);
		}

		return api().submitEventLog(body, signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<Void> submitStatLog(String source, String deviceId, String os, int osVersion) {
		bpe.b body;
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

			bpj requestFile = bpj.create(bpd.cT("multipart/form-data"), out.toByteArray());
			body = bpe.b.a("file", inputFile.getName(), requestFile);

			params = createBaseParams();
			params.put("deviceType", 0);
			params.put("appVersion", 2006011);
			params.put("deviceId", deviceId);
			params.put("os", os);
			params.put("osVersion", osVersion);
			params.put("longitude", -1L);
			params.put("latitude", -1L);
		} catch (Exception e) {
			return btz.g(e);
		}

		return api().submitStatLog(body, signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<Void> logStat(String objects, String deviceId, String os, int osVersion) {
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

		return api().logStat(signParams(params)).a(new StatusResultMapper(mContext));
	}

	public final btz<ItemsResponse<String>> getHotKeyword() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getHotKeyword(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<RealTime> getSongRealtime() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", 0);
			params.put("length", 100);
		} catch (JSONException ignored) {
		}

		return api().getSongRealtime(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<RealTime> getVideoRealtime() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("lastIndex", 0);
			params.put("length", 100);

		} catch (JSONException ignored) {
		}

		return api().getVideoRealtime(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ArrayList<ZingGenre>> getDiscoveryMvGenres() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("countryCode", 84);

		} catch (JSONException ignored) {
		}

		return api().getDiscoveryMvGenres(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ParcelableList<ZingVideo>> getVideosBySubGenre(int id, int lastIndex) {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("id", id);
			params.put("lastIndex", lastIndex);
			params.put("length", 100);

		} catch (JSONException ignored) {
		}

		return api().getVideosBySubGenre(signParams(params)).a(new ResponseResultMapper(mContext));
	}


	public final btz<ArrayList<Recommendation>> getListPromoteItems() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getListPromoteItems(signParams(params)).a(new ResponseResultMapper(mContext));
	}


	public final btz<ArrayList<Personalize>> getPersonalize() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getPersonalize(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<ArrayList<MixArtist>> getMixArtist() {
		JSONObject params = null;
		try {
			params = createBaseParams();
			params.put("size", 10);
			params.put("count", 10);
		} catch (JSONException ignored) {
		}

		return api().getMixArtist(signParams(params)).a(new ResponseResultMapper(mContext));
	}

	public final btz<BlockData> getBlocked() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getBlocked(signParams(params)).a(new ResponseResultMapper(mContext));
	}
	public final btz<PollingData> getPolling() {
		JSONObject params = null;
		try {
			params = createBaseParams();
		} catch (JSONException ignored) {
		}

		return api().getPolling("https://polling.example/v2/app/get-updates", signParams(params)).a(new ResponseResultMapper(mContext));
	}
}
