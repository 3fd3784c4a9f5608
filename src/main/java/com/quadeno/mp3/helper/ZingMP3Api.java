/*
 * Declares the Retrofit endpoints the app uses to reach its music backend. Each method maps to one
 * HTTP request and returns an RxJava Observable that sends the request only when subscribed. Most
 * endpoints use absolute URLs spread over several hosts, and a few use relative paths. Almost
 * every method takes its parameters as one query map, so callers must build the whole parameter
 * set before calling. Endpoints that return data are wrapped in DataResponse, while actions such
 * as logging, following, blocking and library edits return StatusResponse.
 */
package com.quadeno.mp3.helper;

import com.quadeno.mp3.data.model.ArtistOverviewSection;
import com.quadeno.mp3.data.model.BlockData;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.Hub;
import com.quadeno.mp3.data.model.LibraryVersion;
import com.quadeno.mp3.data.model.Lyrics;
import com.quadeno.mp3.data.model.PollingAsset;
import com.quadeno.mp3.data.model.RealTime;
import com.quadeno.mp3.data.model.RecentAlbum;
import com.quadeno.mp3.data.model.Recommendation;
import com.quadeno.mp3.data.model.SearchExplorer;
import com.quadeno.mp3.data.model.SearchList;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.mp3.data.model.SimilarSongList;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingAlbum2;
import com.quadeno.mp3.data.model.ZingAlbumInfo2;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingChartSong;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingSongInfo;
import com.quadeno.mp3.data.model.ZingString;
import com.quadeno.mp3.data.model.ZingVersionList;
import com.quadeno.mp3.data.model.AppConfig;
import com.quadeno.zingtv.data.model.UserInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import unnamed.DataResponse;
import unnamed.ParcelableItemList;
import unnamed.KeywordItemList;
import unnamed.StatusResponse;
import com.quadeno.mp3.data.model.Keyword;

/**
 * Retrofit builds the implementation at runtime as a proxy. Each returned Observable is cold, so
 * subscribing twice sends the request twice, and disposing before completion cancels the
 * underlying call.
 */
public interface ZingMP3Api {
  /**
   * Logout is sent as a GET with the session details carried in the query map. Retrofit rejects a
   * query map that is null or holds a null key or value with IllegalArgumentException, and this
   * holds for every QueryMap method here.
   */
  @GET("https://api.musicapp.example/v1/auth/core/logout/app") Observable<StatusResponse> logout(
      @QueryMap Map<String, String> params);

  /**
   * The caller passes the full URL, which replaces the base URL entirely. With Streaming the body
   * is not buffered in memory, so the subscriber must read and close the ResponseBody itself.
   * Because the result is wrapped in Response, non-2xx statuses arrive as normal emissions, not as
   * HttpException errors.
   */
  @GET
  @Streaming Observable<Response<ResponseBody>> getLrc(@Url String url);

  /**
   * A relative path like this one resolves against the base URL set on the Retrofit instance, as
   * do getRadioSongs, getDailyMix, getPromoteItems and getHotKeywords.
   */
  @GET("1.1/blocked/get") Observable<DataResponse<BlockData>> getBlocked(
      @QueryMap Map<String, String> params);

  /**
   * Retrofit adds both entries as literal request headers, with names CONNECT_TIMEOUT and
   * READ_TIMEOUT and value 30000. OkHttp does not change its timeouts from headers on its own.
   */
  @Headers({ "CONNECT_TIMEOUT:30000", "READ_TIMEOUT:30000" })
  @GET("https://lp.musicapp.example/v2/app/get-updates") Observable<DataResponse<PollingAsset>> getPollingAsset(
      @QueryMap Map<String, String> params);

  /**
   * Playlist detail is parsed into ZingAlbumInfo2, not ZingAlbum. That differs from the list
   * endpoints, which return ZingAlbum or ZingAlbum2.
   */
  @GET("https://api.musicapp.example/v1/playlist/core/get/detail") Observable<DataResponse<ZingAlbumInfo2>> getPlaylistInfo(
      @QueryMap Map<String, String> params);

  /**
   * The user-library lists here and below use ZingVersionList, unlike the public lists, which use
   * ZingList.
   */
  @GET("https://api.musicapp.example/v1/song/user/get/list-upload") Observable<DataResponse<ZingVersionList<ZingSong>>> getMyUploads(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/following/user/get/list-follow") Observable<DataResponse<ZingVersionList<ZingArtist>>> getMyArtists(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/song/user/get/list-blocked") Observable<DataResponse<ZingVersionList<ZingSong>>> getMyBlockedSongs(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/artist/user/get/list-blocked") Observable<DataResponse<ZingVersionList<ZingArtist>>> getMyBlockedArtists(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/song/core/get/list-by-type") Observable<DataResponse<ZingList<ZingSong>>> getArtistHotSongs(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/artist/core/get/list-similar") Observable<DataResponse<ZingList<ZingArtist>>> getSimilarArtists(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v2/artist/core/get/overview") Observable<DataResponse<ZingList<ArtistOverviewSection>>> getArtistOverview(
      @QueryMap Map<String, String> params);

  /**
   * The caller's path string is inserted after the host. getArtistOverviewPlaylists and
   * getArtistOverviewArtists share this template, so only the declared return type decides how the
   * same kind of response is parsed.
   */
  @GET("https://api.musicapp.example/{path}") Observable<DataResponse<ZingList<ZingSong>>> getSongs(
      @Path("path") String path, @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/{path}") Observable<DataResponse<ZingList<ZingAlbum>>> getArtistOverviewPlaylists(
      @Path("path") String path, @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/{path}") Observable<DataResponse<ZingList<ZingArtist>>> getArtistOverviewArtists(
      @Path("path") String path, @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/meta/core/check/ip") Observable<DataResponse<ZingString>> getIP(
      @QueryMap Map<String, String> params);

  /**
   * getSongRealTime targets this same URL but parses the response as RealTime. The caller picks
   * the shape by choosing the method, and the query map decides what the server returns.
   */
  @GET("https://api.musicapp.example/v1/zingchart/realtime/get/song") Observable<DataResponse<ZingList<ZingChartSong>>> getChartSongs(
      @QueryMap Map<String, String> params);

  /**
   * This autocomplete host differs from the main API host used by getSearchSuggestion, though both
   * yield ParcelableItemList of SearchList.
   */
  @GET("https://ac.musicapp.example/v2/app/complete") Observable<DataResponse<ParcelableItemList<SearchList>>> getSearchTopSuggestion(
      @QueryMap Map<String, String> params);

  /**
   * Each header map entry is added as a request header alongside the query parameters. As with
   * query maps, Retrofit rejects null header keys or values.
   */
  @GET("https://log.musicapp.example/v1/app/stats/post/live") Observable<StatusResponse> logStat(
      @HeaderMap Map<String, String> header, @QueryMap Map<String, String> params);

  @GET("1.0/radio/getSongsSuggest") Observable<DataResponse<ZingList<ZingSong>>> getRadioSongs(
      @QueryMap Map<String, String> params);

  /**
   * The result is wrapped in SimilarSongList, not ZingList, so its fields differ from the other
   * song-list endpoints.
   */
  @GET("https://api.musicapp.example/v1/song/core/get/list-suggested") Observable<DataResponse<SimilarSongList<ZingSong>>> getAutoPlaySimilarSongs(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/zingchart/realtime/get/song") Observable<DataResponse<RealTime>> getSongRealTime(
      @QueryMap Map<String, String> params);

  @GET("https://ac.musicapp.example/v2/app/ac-suggestions") Observable<DataResponse<ParcelableItemList<KeywordItemList>>> getSearchSuggestionAC(
      @QueryMap Map<String, String> params);

  /**
   * The zSession value goes in a header, not the query. If zSession is null, Retrofit leaves the
   * header out rather than sending an empty one.
   */
  @GET("https://api.musicapp.example/v1/auth/zalo/login/app-by-z-session") Observable<DataResponse<UserInfo>> loginWithZalo(
      @Header("zSession") String zSession, @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/playlist/user/get/list-library") Observable<DataResponse<ZingVersionList<ZingAlbum2>>> getMyPlaylists(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/song/user/get/list-library") Observable<DataResponse<ZingVersionList<ZingSong>>> getMySongs(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/song/core/get/detail") Observable<DataResponse<ZingSongInfo>> getSongInfo(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/search/core/mget/list") Observable<DataResponse<ParcelableItemList<SearchList>>> getSearchSuggestion(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/playlist/user/get/list-recent") Observable<DataResponse<ZingList<RecentAlbum>>> getRecentAlbums(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v2/home/core/get/detail") Observable<DataResponse<ZingList<Home>>> getHome(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/home/tv/get/zingchart") Observable<DataResponse<ZingList<Home>>> getHomeChart(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v2/home/core/get/personalize") Observable<DataResponse<ZingList<Home>>> getHomePersonalize(
      @QueryMap Map<String, String> params);

  /**
   * Follow, block and library add or remove actions all change server state over GET, with the
   * target ids in the query map. The server reply is read only as a StatusResponse.
   */
  @GET("https://api.musicapp.example/v1/following/user/add/follow") Observable<StatusResponse> addArtistsToMyLib(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/following/user/remove/follow") Observable<StatusResponse> removeArtistsFromMyLib(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/song/user/add/blocked") Observable<StatusResponse> addBlockedSongsToMyLib(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/song/user/remove/blocked") Observable<StatusResponse> removeBlockedSongsFromMyLib(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/artist/user/remove/blocked") Observable<StatusResponse> removeBlockedArtistsFromMyLib(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/song/user/add/library") Observable<StatusResponse> addSongsToMyLib(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/playlist/user/add/library") Observable<StatusResponse> addPlaylistsToMyLib(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/song/user/remove/library") Observable<StatusResponse> removeSongsFromMyLib(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/playlist/user/remove/library") Observable<StatusResponse> removePlaylistsFromMyLib(
      @QueryMap Map<String, String> params);

  /**
   * The returned LibraryVersion reports the server's library version, so a caller can compare it
   * before fetching the ZingVersionList endpoints again.
   */
  @GET("https://api.musicapp.example/v1/asset/user/check/update") Observable<DataResponse<LibraryVersion>> getLibVersion(
      @QueryMap Map<String, String> params);

  /**
   * Multipart encodes the request as multipart/form-data. The Part must already carry its own form
   * name and body, while the query map stays in the URL rather than in the multipart body.
   */
  @Multipart @POST("https://logv2.legacy.musicapp.example/trackEvent") Observable<StatusResponse> submitEventLog(
      @Part MultipartBody.Part part, @QueryMap Map<String, String> params);

  /**
   * This call sends a file part like submitEventLog, but to a different host, and it also adds
   * caller-supplied headers.
   */
  @Multipart @POST("https://log.musicapp.example/v1/app/stats/post/file") Observable<StatusResponse> submitStatLog(
      @Part MultipartBody.Part part, @HeaderMap Map<String, String> header,
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/search/core/get/list-playlist") Observable<DataResponse<ZingList<ZingAlbum>>> getSearchPlaylists(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/search/core/get/list-song") Observable<DataResponse<ZingList<ZingSong>>> getSearchSongs(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/search/core/get/list-artist") Observable<DataResponse<ZingList<ZingArtist>>> getSearchArtists(
      @QueryMap Map<String, String> params);

  @GET("musicforyou") Observable<DataResponse<ZingList<ZingSong>>> getDailyMix(
      @QueryMap Map<String, String> params);

  /**
   * This is the multi-get form of getSongInfo. One request returns a ZingList of ZingSongInfo,
   * with the ids passed in the query map.
   */
  @GET("https://api.musicapp.example/v1/song/core/mget/detail") Observable<DataResponse<ZingList<ZingSongInfo>>> getSongsInfo(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/user/profile/get/detail") Observable<DataResponse<UserInfo>> getUserInfo(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/search/core/get/home") Observable<DataResponse<SearchExplorer>> getSearchExplorer(
      @QueryMap Map<String, String> params);

  @GET("https://api.musicapp.example/v1/lyric/core/get/list-by-song") Observable<DataResponse<ZingList<Lyrics>>> getLyrics(
      @QueryMap Map<String, String> params);

  /**
   * The payload is a list of lists, so each outer entry groups its own ZingList of Hub items.
   */
  @GET("https://api.musicapp.example/v1/genre-mood/core/get/list") Observable<DataResponse<ZingList<ZingList<Hub>>>> getHubs(
      @QueryMap Map<String, String> params);

  /**
   * The hub playlists come back as ZingVersionList, whereas getSearchPlaylists returns the same
   * ZingAlbum items in a ZingList.
   */
  @GET("https://api.musicapp.example/v1/playlist/core/get/list-by-type") Observable<DataResponse<ZingVersionList<ZingAlbum>>> getHubPlaylists(
      @QueryMap Map<String, String> params);

  /**
   * The data is a plain ArrayList rather than one of the ZingList wrappers.
   */
  @GET("1.0/tv/getListPromoteItems") Observable<DataResponse<ArrayList<Recommendation>>> getPromoteItems(
      @QueryMap Map<String, String> params);

  /**
   * checkConfigUpdate, below, hits the same config host with a different path and parses into
   * AppConfig rather than ServerConfig.
   */
  @GET("https://cfg-api.musicapp.example/v1/config/core/mget/detail") Observable<DataResponse<ServerConfig>> getServerConfig(
      @QueryMap Map<String, String> params);

  @GET("https://cfg-api.musicapp.example/v1/config/core/get/info") Observable<DataResponse<AppConfig>> checkConfigUpdate(
      @QueryMap Map<String, String> params);

  /**
   * The data is typed as Object, so its shape is left to whatever the converter produces, and
   * callers must cast or inspect it themselves.
   */
  @GET("getListHotKeyWord") Observable<DataResponse<Object>> getHotKeywords(
      @QueryMap Map<String, String> params);
}
