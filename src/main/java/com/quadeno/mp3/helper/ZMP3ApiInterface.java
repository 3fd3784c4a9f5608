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
import unnamed.HttpResponseBody;
import unnamed.MediaList;
import unnamed.bpe;
import unnamed.btz;
import unnamed.PollingData;
import unnamed.StatusResponse;
import unnamed.UserInfo;

public interface ZMP3ApiInterface {

    /**
     * The path value is URL-encoded as one segment, so a "/" inside it is escaped rather than
     * starting a new segment.
     */
    @GET("{path}")
    btz<DataResponse<ParcelableList<ZingSong>>> getSongListByPath(@Path("path") String path,
                                                                  @QueryMap Map<String, String> params);

    /**
     * Same request form as getSongListByPath; only the caller's path and params differ.
     */
    @GET("{path}")
    btz<DataResponse<ParcelableList<ZingSong>>> getMoreNewSongs(@Path("path") String path,
                                                                @QueryMap Map<String, String> params);

    @GET("{path}")
    btz<DataResponse<ParcelableList<ZingAlbum>>> getMorePlayLists(@Path("path") String path,
                                                                  @QueryMap Map<String, String> params);

    @GET("{path}")
    btz<DataResponse<ParcelableList<ZingAlbum>>> getAlbumListByPath(@Path("path") String path,
                                                                    @QueryMap Map<String, String> params);

    @GET("{path}")
    btz<DataResponse<ParcelableList<ZingArtist>>> getArtistByPath(@Path("path") String path,
                                                                  @QueryMap Map<String, String> params);

    @GET("{path}")
    btz<DataResponse<Home>> getHomeDetail(@Path("path") String path,
                                          @QueryMap Map<String, String> params);

    /**
     * url replaces the whole request URL. A relative value is resolved against the base URL, and
     * params are appended as the query string.
     */
    @GET
    btz<DataResponse<ParcelableList<ZingSong>>> searchSong(@Url String url,
                                                           @QueryMap Map<String, String> params);

    @GET
    btz<DataResponse<ParcelableList<ZingArtist>>> searchArtist(@Url String url,
                                                               @QueryMap Map<String, String> params);

    @GET
    btz<DataResponse<ParcelableList<ZingVideo>>> searchVideo(@Url String url,
                                                             @QueryMap Map<String, String> params);

    @GET
    btz<DataResponse<ParcelableList<ZingAlbum>>> searchAlbum(@Url String url,
                                                             @QueryMap Map<String, String> params);

    @GET
    btz<DataResponse<ParcelableList<ZingAlbum>>> searchPlaylist(@Url String url,
                                                                @QueryMap Map<String, String> params);

    @GET("getListHotKeyWord")
    btz<DataResponse<ItemsResponse<String>>> getHotKeyword(@QueryMap Map<String, String> params);

    /**
     * A null keyword leaves the query parameter out entirely.
     */
    @GET
    btz<DataResponse<ArrayList<MediaList>>> getSearchSuggestion(@Url String url, @Query("query") String keyword);

    @GET("musicforyou")
    btz<DataResponse<ParcelableList<ZingSong>>> getDailyMix(@QueryMap Map<String, String> params);

    @GET("getMixArtist")
    btz<DataResponse<ArrayList<MixArtist>>> getMixArtist(@QueryMap Map<String, String> params);

    /**
     * Versioned paths such as 1.1/tv/home are relative too and resolve under the base URL.
     */
    @GET("1.1/tv/home")
    btz<DataResponse<ArrayList<Home>>> getHome(@QueryMap Map<String, String> params);

    @GET("1.0/tv/getListPromoteItems")
    btz<DataResponse<ArrayList<Recommendation>>> getListPromoteItems(@QueryMap Map<String, String> params);

    @GET("1.0/tv/mymusic/home")
    btz<DataResponse<ArrayList<Home>>> getMyHome(@QueryMap Map<String, String> params);

    @GET("1.0/personalize/home")
    btz<DataResponse<ArrayList<Personalize>>> getPersonalize(@QueryMap Map<String, String> params);

    @GET("playlistHistory")
    btz<DataResponse<ParcelableList<RecentAlbum>>> getRecentAlbums(@QueryMap Map<String, String> params);

    @GET("getAlbumInfo")
    btz<DataResponse<ZingAlbumInfo>> getAlbumInfo(@QueryMap Map<String, String> params);

    @GET("getListChannel")
    btz<DataResponse<ParcelableList<CateTopicMix>>> getCateTopicMices(@QueryMap Map<String, String> params);

    @GET("getHotPlaylist")
    btz<DataResponse<Home>> getHotPlayList(@QueryMap Map<String, String> params);

    @GET("getArtistSongs")
    btz<DataResponse<ParcelableList<ZingSong>>> getArtistSongs(@QueryMap Map<String, String> params);

    @GET("getArtistAlbums")
    btz<DataResponse<ParcelableList<ZingAlbum>>> getArtistAlbums(@QueryMap Map<String, String> params);

    @GET("getArtistVideos")
    btz<DataResponse<ParcelableList<ZingVideo>>> getArtistVideos(@QueryMap Map<String, String> params);

    @GET("getVideoSuggest")
    btz<DataResponse<ParcelableList<ZingVideo>>> getSuggestedVideos(@QueryMap Map<String, String> params);

    /**
     * The server config is fetched from whatever url is passed, not from a fixed path.
     */
    @GET
    btz<DataResponse<ServerConfig>> getAppInfo(@Url String url, @QueryMap Map<String, String> params);

    @GET("getAlbumByCate")
    btz<DataResponse<ParcelableList<ZingAlbum>>> getAlbumByCate(@QueryMap Map<String, String> params);

    @GET("getPlaylistByCate")
    btz<DataResponse<ParcelableList<ZingAlbum>>> getCategoryPlaylists(@QueryMap Map<String, String> params);

    @GET("1.1/blocked/get")
    btz<DataResponse<BlockData>> getBlocked(@QueryMap Map<String, String> params);

    @GET("getListSongInfo")
    btz<DataResponse<ParcelableList<ZingSongInfo>>> getSongsInfo(@QueryMap Map<String, String> params);

    @GET
    btz<DataResponse<PollingData>> getPolling(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Adds and removes use GET like the reads. The path alone selects the action, and all
     * arguments travel in the query string.
     */
    @GET("addFavVideo")
    btz<StatusResponse> addVideoToFav(@QueryMap Map<String, String> params);

    @GET("getFavVideo")
    btz<DataResponse<ParcelableList<ZingVideo>>> getFavoriteVideos(@QueryMap Map<String, String> params);

    @GET("removeListFavSong")
    btz<StatusResponse> removeSongsFromFav(@QueryMap Map<String, String> params);

    @GET("removeFavVideo")
    btz<StatusResponse> removeVideoFromFav(@QueryMap Map<String, String> params);

    @GET("addFavSong")
    btz<StatusResponse> addSongToFav(@QueryMap Map<String, String> params);

    @GET("getFavSong")
    btz<DataResponse<ParcelableList<ZingSong>>> getFavoriteSongs(@QueryMap Map<String, String> params);

    @GET("getFavPlaylist")
    btz<DataResponse<ParcelableList<ZingAlbum>>> getFavoriteAlbums(@QueryMap Map<String, String> params);

    @GET("addFavPlaylist")
    btz<StatusResponse> addPlaylistToFav(@QueryMap Map<String, String> params);

    @GET("removeFavPlaylist")
    btz<StatusResponse> removePlaylistFromFav(@QueryMap Map<String, String> params);

    @GET("loginByFacebook")
    btz<DataResponse<UserInfo>> loginWithFb(@QueryMap Map<String, String> params);

    /**
     * oauthCode travels as a request header, not a query parameter, and a null value leaves the
     * header out.
     */
    @GET("loginByZalo")
    btz<DataResponse<UserInfo>> loginWithZalo(@Header("oauthCode") String oauthCode,
                                              @QueryMap Map<String, String> params);

    @GET("1.0/getUserInfo")
    btz<DataResponse<UserInfo>> getUserInfo(@QueryMap Map<String, String> params);

    @GET("getPlaylistByCreator")
    btz<DataResponse<ParcelableList<ZingAlbum>>> getUserPlaylists(@QueryMap Map<String, String> params);

    @GET("getSongLyrics")
    btz<DataResponse<ParcelableList<Lyrics>>> getLyrics(@QueryMap Map<String, String> params);

    @Streaming
    @GET
    btz<Response<HttpResponseBody>> getLrc(@Url String url);

    @GET("getSongsSuggest")
    btz<DataResponse<ParcelableList<ZingSong>>> getSimilarSongs(@QueryMap Map<String, String> params);

    @GET("getSongInfo")
    btz<DataResponse<ZingSongInfo>> getSongInfo(@QueryMap Map<String, String> params);

    /**
     * This returns the richer ZingVideoInfo, while lists and searches return plain ZingVideo.
     */
    @GET("getVideoInfo")
    btz<DataResponse<ZingVideoInfo>> getVideoInfo(@QueryMap Map<String, String> params);

    @GET("getListVideoInfo")
    btz<DataResponse<ParcelableList<ZingVideoInfo>>> getVideosInfo(@QueryMap Map<String, String> params);

    @GET("getPlaylistOfTopic")
    btz<DataResponse<ParcelableList<ZingAlbum>>> getTopicPlaylists(@QueryMap Map<String, String> params);

    @GET("1.0/tv/getListGenreForVideo")
    btz<DataResponse<ArrayList<ZingGenre>>> getDiscoveryMvGenres(@QueryMap Map<String, String> params);

    @GET("1.0/tv/mv/getListTopByGenre")
    btz<DataResponse<ParcelableList<ZingVideo>>> getVideosBySubGenre(@QueryMap Map<String, String> params);

    @GET("getChartInfo")
    btz<DataResponse<Chart>> getChartInfo(@QueryMap Map<String, String> params);

    @GET("1.1/tv/chart/home")
    btz<DataResponse<ArrayList<ChartHome>>> getChartHome(@QueryMap Map<String, String> params);

    @GET("getChartSongRealTime")
    btz<DataResponse<RealTime>> getSongRealtime(@QueryMap Map<String, String> params);

    @GET("getChartVideoRealTime")
    btz<DataResponse<RealTime>> getVideoRealtime(@QueryMap Map<String, String> params);

    @GET("getChartAlbumRealTime")
    btz<DataResponse<Chart>> getAlbumRealtime(@QueryMap Map<String, String> params);

    /**
     * The absolute URL overrides the base URL. With no body parameter, the POST carries all its
     * data in the query string.
     */
    @POST("http://stats.example/trackLive")
    btz<StatusResponse> logStat(@QueryMap Map<String, String> params);

    /**
     * Sent as a multipart body holding the single logText part. params still go in the query
     * string, and the absolute URL overrides the base URL.
     */
    @Multipart
    @POST("http://stats.example/track")
    btz<StatusResponse> submitStatLog(@Part bpe.b logText,
                                      @QueryMap Map<String, String> params);

    /**
     * Same form as submitStatLog, posted to the event endpoint.
     */
    @Multipart
    @POST("http://stats.example/trackEvent")
    btz<StatusResponse> submitEventLog(@Part bpe.b logText,
                                       @QueryMap Map<String, String> params);

    /**
     * Debug variants post to a separate host and, like logStat, send no body.
     */
    @POST("http://debug-stats.example/debug/track")
    btz<StatusResponse> submitStatDebugLog(@QueryMap Map<String, String> params);

    @POST("http://debug-stats.example/debug/trackEvent")
    btz<StatusResponse> submitEventDebugLog(@QueryMap Map<String, String> params);
}
