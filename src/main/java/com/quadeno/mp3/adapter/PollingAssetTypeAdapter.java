package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.PollingAsset;

import java.io.IOException;

import unnamed.MediaUtils2;
import unnamed.la0;
import unnamed.ob0;
import unnamed.ub0;

/**
 * Read-only: c casts its argument and writes nothing.
 */
public final class PollingAssetTypeAdapter extends TypeAdapter {
    @Override
    public final Object b(ob0 jsonReader) throws IOException {
        // A null reader and a null value both give null.
        if (jsonReader == null || MediaUtils2.skipIfNull(jsonReader)) {
            return null;
        }
        PollingAsset pollingAsset = new PollingAsset();
        jsonReader.e();
        while (jsonReader.F()) {
            String name = jsonReader.a0();
            la0.e(name, "nextName(...)");
            if (!MediaUtils2.skipIfNull(jsonReader)) {
                // Names are matched first by hash code and then confirmed with equals. A different
                // name that shares a hash falls to the skip branch instead of being misread.
                int nameHash = name.hashCode();
                if (nameHash != -1422950858) {
                    if (nameHash != -1335224239) {
                        if (nameHash != -292277077 || !name.equals("zDeviceId")) {
                            jsonReader.m0();
                        } else {
                            String deviceId = jsonReader.e0();
                            la0.e(deviceId, "nextString(...)");
                            pollingAsset.deviceId = deviceId;
                        }
                    } else if (name.equals("detail")) {
                        jsonReader.e();
                        while (jsonReader.F()) {
                            String detailName = jsonReader.a0();
                            la0.e(detailName, "nextName(...)");
                            if (!MediaUtils2.skipIfNull(jsonReader)) {
                                if (la0.a(detailName, "playlistId")) {
                                    String playlistId = jsonReader.e0();
                                    la0.e(playlistId, "nextString(...)");
                                    pollingAsset.playlistId = playlistId;
                                } else if (la0.a(detailName, "assetType")) {
                                    // assetType 23 gives BLOCKED_SONG and 24 gives BLOCKED_ARTIST.
                                    // Any other number gives UNKNOWN.
                                    int assetType = jsonReader.V();
                                    pollingAsset.subType = assetType != 23 ? assetType != 24 ? PollingAsset.SubType.UNKNOWN : PollingAsset.SubType.BLOCKED_ARTIST : PollingAsset.SubType.BLOCKED_SONG;
                                } else {
                                    jsonReader.m0();
                                }
                            }
                        }
                        jsonReader.j();
                    } else {
                        jsonReader.m0();
                    }
                } else if (name.equals("action")) {
                    // Action codes map as follows: 102 BLOCK, 103 MY_SONG, 105 MY_PLAYLIST, 106
                    // MY_ARTIST, 107 MY_ALBUM, 111 MY_UPLOAD_SONG. Anything else, including 104,
                    // gives UNKNOWN.
                    int action = jsonReader.V();
                    pollingAsset.type = action != 102 ? action != 103 ? action != 111 ? action != 105 ? action != 106 ? action != 107 ? PollingAsset.Type.UNKNOWN : PollingAsset.Type.MY_ALBUM : PollingAsset.Type.MY_ARTIST : PollingAsset.Type.MY_PLAYLIST : PollingAsset.Type.MY_UPLOAD_SONG : PollingAsset.Type.MY_SONG : PollingAsset.Type.BLOCK;
                } else {
                    jsonReader.m0();
                }
            }
        }
        jsonReader.j();
        return pollingAsset;
    }

    @Override
    public final void c(ub0 jsonWriter, Object obj) {
        PollingAsset pollingAsset = (PollingAsset) obj;
    }
}
