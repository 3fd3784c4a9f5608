/*
 * Turns a polling JSON object into a PollingAsset for Gson. Top-level keys are dispatched by
 * comparing the key's hashCode and then confirming with equals, so a different key that shares a
 * hash still goes to skipValue. The action number picks PollingAsset.Type, and zDeviceId supplies
 * deviceId. A nested detail object supplies playlistId and an assetType number that picks
 * PollingAsset.SubType.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.PollingAsset;

import java.io.IOException;

import unnamed.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Read-only: write casts its argument and writes nothing.
 */
public final class PollingAssetTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // A null reader, or a value for which skipIfNull returns true, gives null.
        if (jsonReader == null || MediaUtils.skipIfNull(jsonReader)) {
            return null;
        }
        PollingAsset pollingAsset = new PollingAsset();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            Intrinsics.checkNotNullExpressionValue(name, "nextName(...)");
            if (!MediaUtils.skipIfNull(jsonReader)) {
                int nameHash = name.hashCode();
                if (nameHash != -1422950858) {
                    if (nameHash != -1335224239) {
                        if (nameHash != -292277077 || !name.equals("zDeviceId")) {
                            jsonReader.skipValue();
                        } else {
                            String deviceId = jsonReader.nextString();
                            Intrinsics.checkNotNullExpressionValue(deviceId, "nextString(...)");
                            pollingAsset.deviceId = deviceId;
                        }
                    } else if (name.equals("detail")) {
                        // detail is read member by member, and keys other than playlistId and
                        // assetType are skipped so the reader stays aligned.
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String detailName = jsonReader.nextName();
                            Intrinsics.checkNotNullExpressionValue(detailName, "nextName(...)");
                            if (!MediaUtils.skipIfNull(jsonReader)) {
                                if (Intrinsics.areEqual(detailName, "playlistId")) {
                                    String playlistId = jsonReader.nextString();
                                    Intrinsics.checkNotNullExpressionValue(playlistId, "nextString(...)");
                                    pollingAsset.playlistId = playlistId;
                                } else if (Intrinsics.areEqual(detailName, "assetType")) {
                                    int assetType = jsonReader.nextInt();
                                    // assetType 23 maps to BLOCKED_SONG, 24 maps to
                                    // BLOCKED_ARTIST, and any other number maps to UNKNOWN.
                                    pollingAsset.subType = assetType != 23 ? assetType != 24 ? PollingAsset.SubType.UNKNOWN : PollingAsset.SubType.BLOCKED_ARTIST : PollingAsset.SubType.BLOCKED_SONG;
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                        }
                        jsonReader.endObject();
                    } else {
                        jsonReader.skipValue();
                    }
                } else if (name.equals("action")) {
                    int action = jsonReader.nextInt();
                    // Traced through the chained ternaries: 102 gives BLOCK, 103 MY_SONG, 111
                    // MY_UPLOAD_SONG, 105 MY_PLAYLIST, 106 MY_ARTIST, 107 MY_ALBUM. Any other
                    // number, for example 104, gives UNKNOWN.
                    pollingAsset.type = action != 102 ? action != 103 ? action != 111 ? action != 105 ? action != 106 ? action != 107 ? PollingAsset.Type.UNKNOWN : PollingAsset.Type.MY_ALBUM : PollingAsset.Type.MY_ARTIST : PollingAsset.Type.MY_PLAYLIST : PollingAsset.Type.MY_UPLOAD_SONG : PollingAsset.Type.MY_SONG : PollingAsset.Type.BLOCK;
                } else {
                    jsonReader.skipValue();
                }
            }
        }
        jsonReader.endObject();
        return pollingAsset;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) {
        PollingAsset pollingAsset = (PollingAsset) value;
    }
}
