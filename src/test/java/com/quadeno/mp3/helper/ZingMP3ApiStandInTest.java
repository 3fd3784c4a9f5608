package com.quadeno.mp3.helper;

import static org.junit.Assert.*;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadeno.mp3.adapter.*;
import com.quadeno.mp3.data.model.*;
import com.quadeno.mp3.exception.InvalidDataOrSignatureException;
import com.quadeno.mp3.exception.InvalidObjectException;
import com.quadeno.mp3.exception.SessionExpirationException;

import com.google.gson.reflect.TypeToken;
import io.reactivex.rxjava3.core.Observable;
import unnamed.DataResponse;
import com.quadeno.zingtv.data.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ApiHostInterceptor;
import unnamed.ApiTransformer;
import unnamed.ErrorHandlingCallAdapterFactory;
import unnamed.KeywordItemList;
import unnamed.ResponseCompletableMapper;
import unnamed.RestApiTransformer;
import unnamed.ZaloLoginQR;
import vng.zing.mp3.StandIn;

/** The API families through ZingMP3Api/ZaloApi, built as MainApplication builds them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZingMP3ApiStandInTest {
    static ZingMP3Api api;
    static ZaloApi zalo;
    static Application app;

    @Rule public StandIn standIn = new StandIn();

    @AfterClass
    public static void clearPort() {
        System.clearProperty(ApiHostInterceptor.PORT_PROPERTY);
    }

    static void build() {
        app = RuntimeEnvironment.getApplication();
        // the adapters MainApplication registers
        Gson gson = new GsonBuilder().setLenient()
                .registerTypeAdapter(Home.class, new HomeTypeAdapter())
                .registerTypeAdapter(ZingSong.class, new SongTypeAdapter2<>())
                .registerTypeAdapter(ZingAlbum.class, new AlbumTypeAdapter<>())
                .registerTypeAdapter(ZingArtist.class, new ArtistTypeAdapter<>())
                .registerTypeAdapter(ZingSongInfo.class, new SongInfoTypeAdapter())
                .registerTypeAdapter(UserInfo.class, new UserInfoTypeAdapter2())
                .registerTypeAdapter(Lyrics.class, new LyricsTypeAdapter())
                .registerTypeAdapter(ZaloLoginQR.class, new ZaloLoginQRTypeAdapter())
                .registerTypeAdapter(ZingString.class, new ZingStringTypeAdapter())
                .registerTypeAdapter(KeywordItemList.class, new SearchSuggestionKwTypeAdapter())
                .registerTypeAdapter(LibraryVersion.class, new LibraryVersionTypeAdapter())
                .registerTypeAdapter(LoadMoreInfo.class, new LoadMoreInfoTypeAdapter())
                .create();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.musicservice.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new ErrorHandlingCallAdapterFactory(app))
                .client(new OkHttpClient.Builder().addInterceptor(new ApiHostInterceptor()).build())
                .build();
        api = retrofit.create(ZingMP3Api.class);
        zalo = retrofit.create(ZaloApi.class);
    }

    static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    @Test
    public void homeRowsParseIntoHomeModels() {
        build();
        ZingList<Home> home = api.getHome(params()).compose(new RestApiTransformer<>(app)).blockingFirst();
        Home row = home.getItemList().get(0);
        assertEquals("New Releases", row.title);
        ZingSong song = (ZingSong) row.items.get(0);
        assertEquals("Falling Upward", song.title);
        assertEquals("Mira Solenne", song.artist);
        assertEquals(228, song.duration);
    }

    @Test
    public void searchFiltersSongsByKeyword() {
        build();
        ZingList<ZingSong> found = api.getSearchSongs(params("keyword", "glass")).compose(new RestApiTransformer<>(app)).blockingFirst();
        assertEquals(1, found.getItemList().size());
        assertEquals("S02", found.getItemList().get(0).getId());
    }

    @Test
    public void songDetailCarriesStreamsAndArtists() {
        build();
        ZingSongInfo info = api.getSongInfo(params("id", "S01")).compose(new RestApiTransformer<>(app)).blockingFirst();
        assertEquals("Paper Lanterns", info.title);
        assertEquals("AR1", info.artists.get(0).id);
    }

    @Test
    public void lyricsBelongToTheSongAsked() {
        build();
        ZingList<Lyrics> lyrics = api.getLyrics(params("id", "S02")).compose(new RestApiTransformer<>(app)).blockingFirst();
        assertTrue(lyrics.getItemList().get(0).text.toString(), lyrics.getItemList().get(0).text != null);
    }

    @Test
    public void libraryAddThenRemoveChangesTheList() {
        build();
        api.addSongsToMyLib(params("ids", "S03")).flatMapCompletable(new ResponseCompletableMapper(app)).blockingAwait();
        ZingVersionList<ZingSong> mine = api.getMySongs(params()).compose(new RestApiTransformer<>(app)).blockingFirst();
        assertEquals("S03", mine.getItemList().get(0).getId());
        api.removeSongsFromMyLib(params("ids", "S03")).flatMapCompletable(new ResponseCompletableMapper(app)).blockingAwait();
        mine = api.getMySongs(params()).compose(new RestApiTransformer<>(app)).blockingFirst();
        assertTrue(mine.getItemList().isEmpty());
    }

    @Test
    public void qrSignInGoesFromWaitingToSession() {
        build();
        ZaloLoginQR qr = zalo.submitZaloLoginQR(params("t", "1")).compose(new ApiTransformer<>(app)).blockingFirst();
        assertNotNull(qr.code);
        assertNotNull(qr.image);
        ZaloLoginQR step = zalo.submitWaitingZaloLoginQR(params("t", "2", "code", qr.code)).compose(new ApiTransformer<>(app)).blockingFirst();
        if (step.session == null) {
            step = zalo.submitWaitingZaloLoginQR(params("t", "2", "code", qr.code)).compose(new ApiTransformer<>(app)).blockingFirst();
        }
        assertNotNull(step.session);
    }

    @Test
    public void serverErrorCodeBecomesTheAppsException() {
        build();
        // -404 (unknown object) becomes InvalidObjectException
        api.getSongInfo(params("id", "NOPE")).compose(new RestApiTransformer<>(app)).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(InvalidObjectException.class);
    }

    @Test
    public void successWithoutDataAndExpiredSessionBecomeExceptions() {
        build();
        DataResponse<ZingString> empty = new Gson().fromJson("{\"err\":0,\"msg\":\"ok\"}", new TypeToken<DataResponse<ZingString>>() {}.getType());
        Observable.just(empty).compose(new RestApiTransformer<>(app)).test().assertError(InvalidDataOrSignatureException.class);
        DataResponse<ZingString> expired = new Gson().fromJson("{\"err\":-613,\"msg\":\"expired\"}", new TypeToken<DataResponse<ZingString>>() {}.getType());
        Observable.just(expired).compose(new RestApiTransformer<>(app)).test().assertError(SessionExpirationException.class);
    }

    @Test
    public void songFlagsComeFromBoolAtt() {
        ZingSong song = new GsonBuilder().registerTypeAdapter(ZingSong.class, new SongTypeAdapter2<>()).create()
                .fromJson("{\"id\":\"S1\",\"boolAtt\":2064}", ZingSong.class);
        // 0x810: visible and playable, available (0x20 clear), not local
        assertTrue(song.isVisible && song.isPlayable && song.available);
        assertFalse(song.isLocal);
    }
}
