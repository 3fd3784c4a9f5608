/*
 * Builds signed request parameters and turns calls on a Retrofit-generated ZingMP3Api into RxJava
 * streams for songs, playlists, artists, search, home, recommendations and the user's library.
 * Most calls put their query fields in a HashMap and pass it through signRequest, which adds a
 * signature over those fields plus device and session data. They then call the matching ZingMP3Api
 * method and compose the result with RestApiTransformer. The shared singleton needs clientInfo,
 * retrofit and context assigned before any request, because getZingMp3Api, signRequest and the
 * transformers read them. Library edits return Completables that update MySongManager or
 * MyBlockedManager only after the server call completes.
 */
package com.quadeno.mp3.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.LoadMoreInfo;
import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.SearchList;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingAlbumInfo;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingVersionList;
import com.quadeno.mp3.exception.UnknownException;
import com.ralravel.crypto.Crypto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import retrofit2.Retrofit;

import unnamed.AppRepository;
import unnamed.DeviceParamsProvider;
import unnamed.ParcelableItemList;
import unnamed.ResponseCompletableMapper;
import unnamed.RestApiTransformer;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.RestApiConfig;
import vng.zing.mp3.controller.UserManager;
import com.quadeno.mp3.userasset.MyBlockedManager;
import com.quadeno.mp3.userasset.MySongManager;

public final class RestApi {
   /**
    * Source of the device fields folded into every signature; signRequest casts it to
    * RestApiConfig, so any other ClientInfo instance fails there with a ClassCastException.
    */
   public ClientInfo clientInfo;

   /**
    * Must be set before the first getZingMp3Api call, which creates the service interface from it.
    */
   public Retrofit retrofit;
   /**
    * Created lazily by updateServerConfig when still null, then reused to serialize configs.
    */
   public Gson gson;

   /**
    * Cached service proxy, filled on first use by getZingMp3Api.
    */
   public ZingMP3Api zingMp3Api;

   public ZaloApi zaloApi;

   /**
    * Passed to every RestApiTransformer and ResponseCompletableMapper, and used to build
    * UnknownException and to reach AppRepository.
    */
   public Context context;

   /**
    * Volatile so the double-checked lock in getInstance never hands another thread a partly built
    * object.
    */
   public static volatile RestApi instance;

   public static class ClientInfo {
      public String os;
      public String osVersion;
      public String deviceId;
      public String appVersion;
   }

   /**
    * Shared by createTimestampJson; it starts at 0, so the first call always replaces it with the
    * current time.
    */
   public static long lastTimestamp = 0;

   /**
    * The code, when given, is added only if non-empty. For example, (1, "") yields just t=1 and
    * the fixed p value.
    */
   public static HashMap buildSmartTvParams(int pairType, String pairCode) {
      HashMap params = new HashMap();
      params.put("t", String.valueOf(pairType));
      params.put("p", "ZMP3_SMART_TV");
      if (!TextUtils.isEmpty(pairCode)) {
         params.put("code", pairCode);
      }
      return params;
   }

   /**
    * Joins with commas, for example ("a","b","c") gives "a,b,c" and ("a") gives "a". Null or empty
    * input returns null. A null first id makes the StringBuilder constructor throw, while a later
    * null is appended as the text "null".
    */
   public static String joinIds(String... ids) {
      if (ids == null || ids.length == 0) {
         return null;
      }
      StringBuilder builder = new StringBuilder(ids[0]);
      for (int i = 1; i < ids.length; i++) {
         builder.append(",").append(ids[i]);
      }
      return builder.toString();
   }

   /**
    * Page size is fixed at 50. Type and subType are sent only when positive, and id only when
    * non-empty. For example, type 0, subType 2, empty id and lastIndex 100 give lastIndex=100,
    * length=50 and subType=2, plus the sig and cTime that signRequest adds.
    */
   public final HashMap buildLoadMoreParams(LoadMoreInfo info, int lastIndex) {
      HashMap params = new HashMap();
      int type = info.getType(),
         subType = info.getSubType();
      String id = info.getId();
      params.put("lastIndex", String.valueOf(lastIndex));
      params.put("length", String.valueOf(50));
      if (type > 0) {
         params.put("type", String.valueOf(type));
      }
      if (subType > 0) {
         params.put("subType", String.valueOf(subType));
      }
      if (!TextUtils.isEmpty(id)) {
         params.put("id", id);
      }

      return signRequest(params, null);
   }

   /**
    * Sends the JSON as text under data with its signature under sig. A null json gives an empty
    * map. If signing throws, the trace is printed and the map holds data without sig.
    */
   public static HashMap buildSignedBody(JSONObject json) {
      HashMap params = new HashMap();
      if (json != null) {
         params.put("data", json.toString());
         try {
            params.put("sig", Crypto.signJson(json));
         } catch (Exception exc) {
            exc.printStackTrace();
         }
      }
      return params;
   }

   /**
    * Reuses the last value while the clock stays within 5000 ms of it. For example, with
    * last=10000, now=13000 sends 10000, and now=16000 resets it and sends 16000.
    */
   public static JSONObject createTimestampJson() throws JSONException {
      JSONObject json = new JSONObject();

      long now = System.currentTimeMillis();
      // keep timestamp in range of ~5s
      if (Math.abs(now - lastTimestamp) > 5000) {
         lastTimestamp = now;
      }

      json.put("timestamp", lastTimestamp);
      return json;
   }

   /**
    * The constructor assigns no fields, so callers must fill clientInfo, retrofit and context on
    * the returned instance.
    */
   public static RestApi getInstance() {
      if (instance == null) {
         synchronized (RestApi.class) {
            if (instance == null) {
               instance = new RestApi();
            }
         }
      }
      return instance;
   }

   /**
    * Returns only sig, cTime and the caller's params. The device and session fields are covered by
    * the signature but are not added to the returned map. A non-empty signedParams skips the
    * defaults and has params merged into that same map. A param named cTime replaces the generated
    * one in both maps.
    */
   public final HashMap<String, String> signRequest(HashMap<String, String> params, HashMap<String, String> signedParams) {
      String cTime = String.valueOf(System.currentTimeMillis());
      if (signedParams == null || signedParams.isEmpty()) {
         signedParams = new HashMap<>();
         signedParams.put("cTime", cTime);
         signedParams.put("appVersion", clientInfo.appVersion);
         signedParams.put("deviceId", clientInfo.deviceId);
         signedParams.put("os", clientInfo.os);
         signedParams.put("osVersion", clientInfo.osVersion);

         // read the stored zDeviceId and cache it on the application
         RestApiConfig restApiConfig = (RestApiConfig) clientInfo;
         MainApplication application = restApiConfig.application;
         Context appContext = MainApplication.getAppContext();
         String zDeviceId = DeviceParamsProvider.getInstance(appContext == null ? MainApplication.instance : appContext).get("zDeviceId");
         application.zDeviceId = zDeviceId;
         if (!TextUtils.isEmpty(zDeviceId)) {
            signedParams.put("zDeviceId", zDeviceId);
         }

         String euId = UserManager.getEuId();
         if (!TextUtils.isEmpty(euId)) {
            signedParams.put("euId", euId);
         }

         String sessionKey = UserManager.getSessionKey();
         if (!TextUtils.isEmpty(sessionKey)) {
            // The key is spelled sessionsKey here and the server-side signature presumably expects
            // it exactly as written, so keep it unchanged.
            signedParams.put("sessionsKey", sessionKey);
         }
      }

      // Params are merged after the defaults, so a param with the same key overrides the default
      // value inside the signature.
      if (params != null) {
         for (Map.Entry<String, String> eachEntry : params.entrySet()) {
            signedParams.put(eachEntry.getKey(), eachEntry.getValue());
         }
      }

      HashMap<String, String> result = new HashMap<>();
      String sig = Crypto.signParams(signedParams);
      result.put("sig", sig);
      result.put("cTime", cTime);
      if (params != null) {
         for (Map.Entry<String, String> eachEntry : params.entrySet()) {
            result.put(eachEntry.getKey(), eachEntry.getValue());
         }
      }

      return result;
   }

   /**
    * Lazy and unsynchronized; the retrofit field must be assigned first.
    */
   public final ZingMP3Api getZingMp3Api() {
      if (zingMp3Api == null) {
         zingMp3Api = retrofit.create(ZingMP3Api.class);
      }
      return zingMp3Api;
   }

   public final Observable<ZingSongInfo> getSongInfo2(final ZingSong song) {
      // Only the song id is signed and sent.
      HashMap params = new HashMap();
      params.put("id", song.getId());
      return getZingMp3Api()
          .getSongInfo(signRequest(params, null))
          .compose(new RestApiTransformer<ZingSongInfo>(context))
          // the info keeps where its song was opened from
          .doOnNext(info -> ((ZingSongInfo) info).setSource(song.sourceInfo));
   }

   public final Observable<ZingVersionList<ZingAlbum>> getHubPlaylists2(
       final String hubId) {
      // The double-brace initializer creates an anonymous HashMap subclass with the hub id and
      // fixed type and subType values of 3.
      return getZingMp3Api()
          .getHubPlaylists(signRequest(new HashMap<String, String>() {
             {
                put("id", hubId);
                put("type", String.valueOf(3));
                put("subType", String.valueOf(3));
             }
          }, null))
          .compose(new RestApiTransformer<>(context));
   }

   public final Observable<ZingAlbumInfo> getPlaylistInfo2(final String id) {
      return getZingMp3Api()
          .getPlaylistInfo(signRequest(new HashMap<String, String>() {
             {
                put("id", id);
             }
          }, null))
          .compose(new RestApiTransformer<>(context));
   }

   /**
    * The caller chooses the page length here, while the search calls fix it at 50.
    */
   public final Observable<ZingVersionList<ZingSong>> getMySongs2(final int lastIndex, final int length) {
      return getZingMp3Api()
          .getMySongs(signRequest(new HashMap<String, String>() {
             {
                put("lastIndex", String.valueOf(lastIndex));
                put("length", String.valueOf(length));
             }
          }, null))
          .compose(new RestApiTransformer<>(context));
   }

   public final Observable<ZingVersionList<ZingSong>> getMyUploads2(
       final int lastIndex, final int length) {
      return getZingMp3Api()
          .getMyUploads(signRequest(new HashMap<String, String>() {
             {
                put("lastIndex", String.valueOf(lastIndex));
                put("length", String.valueOf(length));
             }
          }, null))
          .compose(new RestApiTransformer<>(context));
   }

   public final Observable<ZingVersionList<ZingArtist>> getMyArtists2(
       final int lastIndex, final int length) {
      return getZingMp3Api()
          .getMyArtists(signRequest(new HashMap<String, String>() {
             {
                put("lastIndex", String.valueOf(lastIndex));
                put("length", String.valueOf(length));
             }
          }, null))
          .compose(new RestApiTransformer<>(context));
   }

   public final Observable
   getArtistHotSongs2(final int lastIndex, final int length, final String artistId) {
      HashMap params = new HashMap();
      params.put("id", artistId);
      params.put("type", String.valueOf(2));
      params.put("lastIndex", String.valueOf(lastIndex));
      params.put("length", String.valueOf(length));
      params.put("subType", String.valueOf(3));
      return getZingMp3Api()
          .getArtistHotSongs(signRequest(params, null))
          .compose(
              new RestApiTransformer<>(context));
   }

   public final Observable<ParcelableItemList<SearchList>>
   getSearchSuggestion2(final String keyword,
                        final String searchSessionId) {
      // Requests suggestion types 1 to 4 in one call. The session id is omitted when empty, so a
      // first search sends only the keyword.
      return getZingMp3Api()
          .getSearchSuggestion(signRequest(new HashMap<String, String>() {
             {
                put("types", "1,2,3,4");
                put("keyword", keyword);
                if (!TextUtils.isEmpty(searchSessionId)) {
                   put("searchSessionId", searchSessionId);
                }
             }
          }, null))
          .compose(
              new RestApiTransformer<>(context));
   }

   public final Observable getSearchTopSuggestion2(
       final String keyword, final String searchSessionId) {
      // The keyword goes under query and the result count is fixed at 3.
      return getZingMp3Api()
          .getSearchTopSuggestion(signRequest(new HashMap<String, String>() {
             {
                put("query", keyword);
                put("num", String.valueOf(3));
                if (!TextUtils.isEmpty(searchSessionId)) {
                   put("searchSessionId", searchSessionId);
                }
             }
          }, null))
          .compose(new RestApiTransformer<>(context));
   }

   public final Observable getSearchSongs2(
       final int page, final String keyword) {
      // The page argument is sent unchanged as lastIndex, with 50 items per request.
      return getZingMp3Api()
          .getSearchSongs(signRequest(new HashMap<String, String>() {
             {
                put("keyword", keyword);
                put("lastIndex", String.valueOf(page));
                put("length", String.valueOf(50));
             }
          }, null))
          .compose(
              new RestApiTransformer<>(context));
   }

   public final Observable
   getSearchPlaylists2(final int page,
                       final String keyword) {
      return getZingMp3Api()
          .getSearchPlaylists(signRequest(new HashMap<String, String>() {
             {
                put("keyword", keyword);
                put("lastIndex", String.valueOf(page));
                put("length", String.valueOf(50));
             }
          }, null))
          .compose(
              new RestApiTransformer<>(context));
   }

   public final Observable getSearchArtists2(
       final int page, final String keyword) {
      return getZingMp3Api()
          .getSearchArtists(signRequest(new HashMap<String, String>() {
             {
                put("keyword", keyword);
                put("lastIndex", String.valueOf(page));
                put("length", String.valueOf(50));
             }
          }, null))
          .compose(
              new RestApiTransformer<>(context));
   }

   public final Observable<ArrayList<Home>> getHome2() {
      // Nothing but sig and cTime is sent. The map unwraps the ZingList so subscribers receive its
      // item list directly.
      return getZingMp3Api()
          .getHome(signRequest(null, null))
          .compose(new RestApiTransformer<>(context))
          .map(ZingList::getItemList);
   }

   public final Observable<ArrayList<Recommendation>> getPromoteItems2() {
      // A JSONException leaves json null, so the request goes out with an empty body rather than
      // failing locally.
      JSONObject json = null;
      try {
         json = createTimestampJson();
      } catch (JSONException e) {
      }

      return getZingMp3Api()
          .getPromoteItems(buildSignedBody(json))
          .compose(new RestApiTransformer<>(context));
   }

   /**
    * An empty path fails immediately with UnknownException and makes no network call. Otherwise
    * the path is passed separately from the signed paging fields.
    */
   public final Observable getArtistOverviewPlaylists2(LoadMoreInfo loadMoreInfo, int lastIndex) {
      String path = loadMoreInfo.getPath();
      if (TextUtils.isEmpty(path)) {
         return Observable.error(new UnknownException(context));
      }
      return getZingMp3Api().getArtistOverviewPlaylists(path, buildLoadMoreParams(loadMoreInfo, lastIndex)).compose(new RestApiTransformer<>(context));
   }

   public final Observable getArtistOverviewArtists2(LoadMoreInfo loadMoreInfo, int lastIndex) {
      String path = loadMoreInfo.getPath();
      if (TextUtils.isEmpty(path)) {
         return Observable.error(new UnknownException(context));
      }
      return getZingMp3Api().getArtistOverviewArtists(path, buildLoadMoreParams(loadMoreInfo, lastIndex)).compose(new RestApiTransformer<>(context));
   }

   /**
    * A null config errors immediately. If the extra part is unchanged or null, the config is
    * stored only when updateServer is true. A new extra replaces config.extra and is always
    * stored, whatever updateServer says. Either way the possibly modified config is emitted.
    */
   public final Observable<ServerConfig> updateServerConfig(
       ServerConfig config, ServerConfig.ExtraConfig extraConfig,
       boolean updateServer) {
      if (config == null) {
         return Observable.error(new NullPointerException(
             "Server config is not found"));
      }

      if (extraConfig == null || extraConfig.equals(config.extra)) {
         if (updateServer) {
            AppRepository repository =
                AppRepository.getInstance(context);
            String euId = UserManager.getEuId();
            if (gson == null) {
               gson = new Gson();
            }
            String jsonData = gson.toJson(config);
            // Stored under the current euId as Gson JSON; the result of the submit is not waited
            // for.
            repository.submitAsync(euId, jsonData);
         }
      } else {
         config.extra = extraConfig;

         AppRepository repository =
             AppRepository.getInstance(context);
         String euId = UserManager.getEuId();
         if (gson == null) {
            gson = new Gson();
         }
         String jsonData = gson.toJson(config);
         repository.submitAsync(euId, jsonData);
      }
      return Observable.just(config);
   }

   /**
    * Same empty-path guard as the artist overview calls.
    */
   public final Observable getSongs2(LoadMoreInfo loadMoreInfo, int lastIndex) {
      String path = loadMoreInfo.getPath();
      if (TextUtils.isEmpty(path)) {
         return Observable.error(new UnknownException(context));
      }
      return getZingMp3Api()
          .getSongs(path, buildLoadMoreParams(loadMoreInfo, lastIndex))
          .compose(new RestApiTransformer<>(context));
   }

   /**
    * Fixed values: nwType 1, lastIndex 0, 30 songs, smartMode 1. The by-title variant below posts
    * to the same endpoint with title and artists instead of id.
    */
   public final Observable getAutoPlaySimilarSongsById(
       String id, String playlistId, String src) {
      HashMap params = new HashMap();
      params.put("id", id);
      if (!TextUtils.isEmpty(playlistId)) {
         params.put("playlistId", playlistId);
      }
      if (!TextUtils.isEmpty(src)) {
         params.put("src", src);
      }
      params.put("nwType", String.valueOf(1));
      params.put("lastIndex", String.valueOf(0));
      params.put("length", String.valueOf(30));
      params.put("smartMode", String.valueOf(1));
      return getZingMp3Api()
          .getAutoPlaySimilarSongs(signRequest(params, null))
          .compose(
              new RestApiTransformer<>(context));
   }

   public final Observable getAutoPlaySimilarSongsByTitle(
       String title, String artists, String playlistId, String src) {
      HashMap params = new HashMap();
      params.put("title", title);
      params.put("artists", artists);
      if (!TextUtils.isEmpty(playlistId)) {
         params.put("playlistId", playlistId);
      }
      if (!TextUtils.isEmpty(src)) {
         params.put("src", src);
      }
      params.put("nwType", String.valueOf(1));
      params.put("lastIndex", String.valueOf(0));
      params.put("length", String.valueOf(30));
      params.put("smartMode", String.valueOf(1));
      return getZingMp3Api()
          .getAutoPlaySimilarSongs(signRequest(params, null))
          .compose(
              new RestApiTransformer<>(context));
   }

   /**
    * Nothing is sent until the Completable is subscribed. An error from the server or the mapper
    * skips the local removal, so local and server lists stay alike.
    */
   public final Completable removeSongsFromMyLib2(String... songIds) {
      HashMap params = new HashMap();
      params.put("ids", joinIds(songIds));
      Completable request = getZingMp3Api()
                                  .removeSongsFromMyLib(signRequest(params, null))
                                  .flatMapCompletable(new ResponseCompletableMapper(context));
      // once the server has it, the local list follows
      io.reactivex.rxjava3.functions.Action updateLocalList = () -> {
         for (String id : songIds) MySongManager.INSTANCE.remove(id);
      };
      request.getClass();
      return request.doOnComplete(updateLocalList);
   }

   public final Completable addSongsToMyLib2(String... songIds) {
      HashMap params = new HashMap();
      params.put("ids", joinIds(songIds));
      Completable request = getZingMp3Api()
                                  .addSongsToMyLib(signRequest(params, null))
                                  .flatMapCompletable(new ResponseCompletableMapper(context));
      // once the server has it, the local list follows
      io.reactivex.rxjava3.functions.Action updateLocalList = () -> {
         // Adds every passed id, including any the server call did not otherwise mention.
         for (String id : songIds) MySongManager.INSTANCE.add(id);
      };
      request.getClass();
      return request.doOnComplete(updateLocalList);
   }

   public final Completable removeBlockedArtists(
       String... artistIds) {
      HashMap params = new HashMap();
      params.put("ids", joinIds(artistIds));
      Completable request = getZingMp3Api()
                                  .removeBlockedArtistsFromMyLib(signRequest(params, null))
                                  .flatMapCompletable(new ResponseCompletableMapper(context));
      // once the server has it, the local list follows
      io.reactivex.rxjava3.functions.Action updateLocalList = () -> {
         for (String id : artistIds) MyBlockedManager.blockedArtists.remove(id);
      };
      request.getClass();
      return request.doOnComplete(updateLocalList);
   }

   public final Completable removeBlockedSongs(
       String... songIds) {
      HashMap params = new HashMap();
      params.put("ids", joinIds(songIds));
      Completable request = getZingMp3Api()
                                  .removeBlockedSongsFromMyLib(signRequest(params, null))
                                  .flatMapCompletable(new ResponseCompletableMapper(context));
      // once the server has it, the local list follows
      io.reactivex.rxjava3.functions.Action updateLocalList = () -> {
         for (String id : songIds) MyBlockedManager.blockedSongs.remove(id);
      };
      request.getClass();
      return request.doOnComplete(updateLocalList);
   }

   /**
    * Blocked lists page 100 items at a time, starting from the caller's lastIndex.
    */
   public final Observable getMyBlockedArtists2(int lastIndex) {
      return getZingMp3Api()
          .getMyBlockedArtists(signRequest(new HashMap<String, String>() {
             {
                put("lastIndex", String.valueOf(lastIndex));
                put("length", String.valueOf(100));
             }
          }, null))
          .compose(new RestApiTransformer<>(context));
   }

   public final Observable getMyBlockedSongs2(int lastIndex) {
      return getZingMp3Api()
          .getMyBlockedSongs(signRequest(new HashMap<String, String>() {
             {
                put("lastIndex", String.valueOf(lastIndex));
                put("length", String.valueOf(100));
             }
          }, null))
          .compose(new RestApiTransformer<>(context));
   }

   public final Observable<ZingVersionList<ZingAlbum>>
   getMyFollowedPlaylists(final int lastIndex, final int length) {
      // Followed and own playlists share one endpoint and differ only in type, 2 here and 1 below.
      return getZingMp3Api()
          .getMyPlaylists(signRequest(new HashMap<String, String>() {
             {
                put("lastIndex", String.valueOf(lastIndex));
                put("length", String.valueOf(length));
                put("type", "2");
             }
          }, null))
          .compose(
              new RestApiTransformer<>(context))
          .map(list -> (ZingVersionList) list);
   }

   public final Observable<ZingVersionList<ZingAlbum>>
   getMyOwnPlaylists(final int lastIndex, final int length) {
      return getZingMp3Api()
          .getMyPlaylists(signRequest(new HashMap<String, String>() {
             {
                put("lastIndex", String.valueOf(lastIndex));
                put("length", String.valueOf(length));
                put("type", "1");
             }
          }, null))
          .compose(
              new RestApiTransformer<>(context))
          .map(list -> (ZingVersionList) list);
   }
}
