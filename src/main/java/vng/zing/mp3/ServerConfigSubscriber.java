/*
 * Handles the result of a server-config request. An error marks ServerConfigHelper as ERROR. A
 * config is stored in ServerConfigHelper, in MainApplication and as JSON in the "ServerConfig"
 * preference, and the pc flags then add quality options to MusicQualityManager.
 */
package vng.zing.mp3;

import com.quadeno.mp3.data.model.MusicQuality;
import com.quadeno.mp3.data.model.ServerConfig;
import com.quadeno.zingtv.data.model.VideoQuality;

import java.util.Map;

import unnamed.ApiSubscriber;
import unnamed.MusicQualityManager;
import unnamed.PreferenceHelper;
import vng.zing.mp3.recommedation.SyncProgramsJobService;

public final class ServerConfigSubscriber extends ApiSubscriber<ServerConfig> {

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ServerConfigHelper.state = ServerConfigHelper.State.ERROR;
    }

    @Override
    public void onNext(ServerConfig serverConfig) {
        // The base class handles the value first, before any of the state below changes.
        super.onNext(serverConfig);
        ServerConfigHelper.config = serverConfig;
        ServerConfigHelper.state = ServerConfigHelper.State.LOADED;
        // Kept for the next start too, which reads it (MainApplication.getServerConfig) until it
        // loads its own.
        MainApplication.getInstance().serverConfig = serverConfig;
        // Written with the same payloadGson that getServerConfig uses to read it back, so the
        // saved JSON round-trips.
        PreferenceHelper.putString2(MainApplication.getAppContext(), "ServerConfig", SyncProgramsJobService.payloadGson.toJson(serverConfig));
        MusicQualityManager manager = MusicQualityManager.getInstance();
        ServerConfig.PcConfig pc = serverConfig.pc;
        // Without a pc section, both quality maps stay as they were.
        if (pc != null) {
            if (pc.enabled) {
                MusicQuality quality = MusicQuality.K320;
                Map musicHashMap = manager.musicQualities;
                // A map keeps one entry per key, so later configs overwrite the K320 entry instead
                // of adding another.
                musicHashMap.put(quality, quality.toString());
            }
            // Checked independently of enabled, so p1080 is added whenever autoStart is true.
            if (pc.autoStart) {
                VideoQuality quality = VideoQuality.p1080;
                Map videoHashMap = manager.videoQualities;
                videoHashMap.put(quality, quality.toString());
            }
        }
    }
}
