/*
 * Declares the HTTP endpoints the app calls, for Retrofit to turn into an implementation whose
 * methods return RxJava Observables. Most methods take a QueryMap of parameters built by the
 * caller and get back a DataResponse holding the decoded model, or a bare StatusResponse for add,
 * remove and logging actions. Relative paths resolve against the base URL set when the Retrofit
 * instance is built, while @Url arguments and the absolute logging URLs replace it. Each
 * Observable is cold: nothing is sent until subscribe, and every subscription sends its own
 * request.
 */
package com.quadeno.mp3.helper;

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
import com.quadeno.mp3.util.ParcelableList;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import unnamed.DataResponse;
import unnamed.ItemsResponse;
import okhttp3.ResponseBody;
import unnamed.MediaList;
import okhttp3.MultipartBody;
import rx.Observable;
import unnamed.PollingData;
import unnamed.StatusResponse;
import unnamed.UserInfo;

/**
 * Retrofit rejects a null QueryMap, or a null key or value inside one, with
 * IllegalArgumentException when the request is built, so callers must leave out absent parameters
 * rather than map them to null.
 */
public interface ZMP3ApiInterface {

    @GET("{path}")
    Observable<DataResponse<ParcelableList<ZingSong>>> getSongListByPath(@Path("path") String path,
                                                                  @QueryMap Map<String, String> params);

    @GET("{path}")
    Observable<DataResponse<ParcelableList<ZingSong>>> getMoreNewSongs(@Path("path") String path,
                                                                @QueryMap Map<String, String> params);

    /**
     * These path-based methods share one URL template and differ only in declared result type,
     * which alone decides what the converter builds from the body; the path passed in must return
     * the shape the chosen method declares, or decoding fails and the Observable emits an error.
     */
    @GET("{path}")
    Observable<DataResponse<ParcelableList<ZingAlbum>>> getMorePlayLists(@Path("path") String path,
                                                                  @QueryMap Map<String, String> params);

    @GET("{path}")
    Observable<DataResponse<ParcelableList<ZingAlbum>>> getAlbumListByPath(@Path("path") String path,
                                                                    @QueryMap Map<String, String> params);

    @GET("{path}")
    Observable<DataResponse<ParcelableList<ZingArtist>>> getArtistByPath(@Path("path") String path,
                                                                  @QueryMap Map<String, String> params);

    @GET("{path}")
    Observable<DataResponse<Home>> getHomeDetail(@Path("path") String path,
                                          @QueryMap Map<String, String> params);

    @GET
    Observable<DataResponse<ParcelableList<ZingSong>>> searchSong(@Url String url,
                                                           @QueryMap Map<String, String> params);

    @GET
    Observable<DataResponse<ParcelableList<ZingArtist>>> searchArtist(@Url String url,
                                                               @QueryMap Map<String, String> params);

    @GET
    Observable<DataResponse<ParcelableList<ZingVideo>>> searchVideo(@Url String url,
                                                             @QueryMap Map<String, String> params);

    @GET
    Observable<DataResponse<ParcelableList<ZingAlbum>>> searchAlbum(@Url String url,
                                                             @QueryMap Map<String, String> params);

    @GET
    Observable<DataResponse<ParcelableList<ZingAlbum>>> searchPlaylist(@Url String url,
                                                                @QueryMap Map<String, String> params);

    /**
     * Result is wrapped twice: a DataResponse around an ItemsResponse whose items are plain
     * strings.
     */
    @GET("getListHotKeyWord")
    Observable<DataResponse<ItemsResponse<String>>> getHotKeyword(@QueryMap Map<String, String> params);

    /**
     * A null keyword drops the query parameter from the URL instead of sending an empty value.
     */
    @GET
    Observable<DataResponse<ArrayList<MediaList>>> getSearchSuggestion(@Url String url, @Query("query") String keyword);

    @GET("musicforyou")
    Observable<DataResponse<ParcelableList<ZingSong>>> getDailyMix(@QueryMap Map<String, String> params);

    @GET("getMixArtist")
    Observable<DataResponse<ArrayList<MixArtist>>> getMixArtist(@QueryMap Map<String, String> params);

    @GET("1.1/tv/home")
    Observable<DataResponse<ArrayList<Home>>> getHome(@QueryMap Map<String, String> params);

    @GET("1.0/tv/getListPromoteItems")
    Observable<DataResponse<ArrayList<Recommendation>>> getListPromoteItems(@QueryMap Map<String, String> params);

    @GET("1.0/tv/mymusic/home")
    Observable<DataResponse<ArrayList<Home>>> getMyHome(@QueryMap Map<String, String> params);

    @GET("1.0/personalize/home")
    Observable<DataResponse<ArrayList<Personalize>>> getPersonalize(@QueryMap Map<String, String> params);

    @GET("playlistHistory")
    Observable<DataResponse<ParcelableList<RecentAlbum>>> getRecentAlbums(@QueryMap Map<String, String> params);

    @GET("getAlbumInfo")
    Observable<DataResponse<ZingAlbumInfo>> getAlbumInfo(@QueryMap Map<String, String> params);

    @GET("getListChannel")
    Observable<DataResponse<ParcelableList<CateTopicMix>>> getCateTopicMices(@QueryMap Map<String, String> params);

    @GET("getHotPlaylist")
    Observable<DataResponse<Home>> getHotPlayList(@QueryMap Map<String, String> params);

    @GET("getArtistSongs")
    Observable<DataResponse<ParcelableList<ZingSong>>> getArtistSongs(@QueryMap Map<String, String> params);

    @GET("getArtistAlbums")
    Observable<DataResponse<ParcelableList<ZingAlbum>>> getArtistAlbums(@QueryMap Map<String, String> params);

    @GET("getArtistVideos")
    Observable<DataResponse<ParcelableList<ZingVideo>>> getArtistVideos(@QueryMap Map<String, String> params);

    @GET("getVideoSuggest")
    Observable<DataResponse<ParcelableList<ZingVideo>>> getSuggestedVideos(@QueryMap Map<String, String> params);

    /**
     * The caller supplies the address on each call, so server config can come from a host other
     * than the base URL.
     */
    @GET
    Observable<DataResponse<ServerConfig>> getAppInfo(@Url String url, @QueryMap Map<String, String> params);

    @GET("getAlbumByCate")
    Observable<DataResponse<ParcelableList<ZingAlbum>>> getAlbumByCate(@QueryMap Map<String, String> params);

    @GET("getPlaylistByCate")
    Observable<DataResponse<ParcelableList<ZingAlbum>>> getCategoryPlaylists(@QueryMap Map<String, String> params);

    @GET("1.1/blocked/get")
    Observable<DataResponse<BlockData>> getBlocked(@QueryMap Map<String, String> params);

    @GET("getListSongInfo")
    Observable<DataResponse<ParcelableList<ZingSongInfo>>> getSongsInfo(@QueryMap Map<String, String> params);

    /**
     * Like getAppInfo, the polling address is chosen by the caller per request rather than fixed
     * here.
     */
    @GET
    Observable<DataResponse<PollingData>> getPolling(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Favorite changes use GET with every input in the QueryMap and reply with a StatusResponse,
     * not a DataResponse payload, so success must be read from its status.
     */
    @GET("addFavVideo")
    Observable<StatusResponse> addVideoToFav(@QueryMap Map<String, String> params);

    @GET("getFavVideo")
    Observable<DataResponse<ParcelableList<ZingVideo>>> getFavoriteVideos(@QueryMap Map<String, String> params);

    @GET("removeListFavSong")
    Observable<StatusResponse> removeSongsFromFav(@QueryMap Map<String, String> params);

    @GET("removeFavVideo")
    Observable<StatusResponse> removeVideoFromFav(@QueryMap Map<String, String> params);

    @GET("addFavSong")
    Observable<StatusResponse> addSongToFav(@QueryMap Map<String, String> params);

    @GET("getFavSong")
    Observable<DataResponse<ParcelableList<ZingSong>>> getFavoriteSongs(@QueryMap Map<String, String> params);

    @GET("getFavPlaylist")
    Observable<DataResponse<ParcelableList<ZingAlbum>>> getFavoriteAlbums(@QueryMap Map<String, String> params);

    @GET("addFavPlaylist")
    Observable<StatusResponse> addPlaylistToFav(@QueryMap Map<String, String> params);

    @GET("removeFavPlaylist")
    Observable<StatusResponse> removePlaylistFromFav(@QueryMap Map<String, String> params);

    @GET("loginByFacebook")
    Observable<DataResponse<UserInfo>> loginWithFb(@QueryMap Map<String, String> params);

    /**
     * The OAuth code travels as an oauthCode request header, not a query parameter; a null code
     * leaves the header out entirely.
     */
    @GET("loginByZalo")
    Observable<DataResponse<UserInfo>> loginWithZalo(@Header("oauthCode") String oauthCode,
                                              @QueryMap Map<String, String> params);

    @GET("1.0/getUserInfo")
    Observable<DataResponse<UserInfo>> getUserInfo(@QueryMap Map<String, String> params);

    @GET("getPlaylistByCreator")
    Observable<DataResponse<ParcelableList<ZingAlbum>>> getUserPlaylists(@QueryMap Map<String, String> params);

    @GET("getSongLyrics")
    Observable<DataResponse<ParcelableList<Lyrics>>> getLyrics(@QueryMap Map<String, String> params);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> getLrc(@Url String url);

    @GET("getSongsSuggest")
    Observable<DataResponse<ParcelableList<ZingSong>>> getSimilarSongs(@QueryMap Map<String, String> params);

    @GET("getSongInfo")
    Observable<DataResponse<ZingSongInfo>> getSongInfo(@QueryMap Map<String, String> params);

    @GET("getVideoInfo")
    Observable<DataResponse<ZingVideoInfo>> getVideoInfo(@QueryMap Map<String, String> params);

    @GET("getListVideoInfo")
    Observable<DataResponse<ParcelableList<ZingVideoInfo>>> getVideosInfo(@QueryMap Map<String, String> params);

    @GET("getPlaylistOfTopic")
    Observable<DataResponse<ParcelableList<ZingAlbum>>> getTopicPlaylists(@QueryMap Map<String, String> params);

    @GET("1.0/tv/getListGenreForVideo")
    Observable<DataResponse<ArrayList<ZingGenre>>> getDiscoveryMvGenres(@QueryMap Map<String, String> params);

    @GET("1.0/tv/mv/getListTopByGenre")
    Observable<DataResponse<ParcelableList<ZingVideo>>> getVideosBySubGenre(@QueryMap Map<String, String> params);

    @GET("getChartInfo")
    Observable<DataResponse<Chart>> getChartInfo(@QueryMap Map<String, String> params);

    @GET("1.1/tv/chart/home")
    Observable<DataResponse<ArrayList<ChartHome>>> getChartHome(@QueryMap Map<String, String> params);

    /**
     * Song and video realtime charts decode to RealTime, while the album realtime chart below
     * decodes to Chart, the same type getChartInfo returns.
     */
    @GET("getChartSongRealTime")
    Observable<DataResponse<RealTime>> getSongRealtime(@QueryMap Map<String, String> params);

    @GET("getChartVideoRealTime")
    Observable<DataResponse<RealTime>> getVideoRealtime(@QueryMap Map<String, String> params);

    @GET("getChartAlbumRealTime")
    Observable<DataResponse<Chart>> getAlbumRealtime(@QueryMap Map<String, String> params);

    /**
     * Absolute URLs on the logging methods bypass the base URL; with no body parameter, Retrofit
     * sends the POST with an empty body and carries every value in the query string.
     */
    @POST("http://stats.example/trackLive")
    Observable<StatusResponse> logStat(@QueryMap Map<String, String> params);

    @Multipart
    @POST("http://stats.example/track")
    Observable<StatusResponse> submitStatLog(@Part MultipartBody.Part logText,
                                      @QueryMap Map<String, String> params);

    /**
     * Same shape as submitStatLog, posted to the event endpoint instead.
     */
    @Multipart
    @POST("http://stats.example/trackEvent")
    Observable<StatusResponse> submitEventLog(@Part MultipartBody.Part logText,
                                       @QueryMap Map<String, String> params);

    /**
     * The debug variants send no multipart log: they post an empty body with only query parameters
     * to a separate host.
     */
    @POST("http://debug-stats.example/debug/track")
    Observable<StatusResponse> submitStatDebugLog(@QueryMap Map<String, String> params);

    @POST("http://debug-stats.example/debug/trackEvent")
    Observable<StatusResponse> submitEventDebugLog(@QueryMap Map<String, String> params);
}
