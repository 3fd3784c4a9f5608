/*
 * Reads a chart song into a ZingChartSong. The chart-only "posStatus" key is set here, and all
 * other non-null members go to the readField inherited from SongTypeAdapter2, which fills the song
 * fields of the same object. A null reader skips parsing and returns an empty ZingChartSong.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.ZingChartSong;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaUtils;

public final class ChartSongTypeAdapter extends SongTypeAdapter2 {
    @Override
    public void write(JsonWriter writer, ZingSong value) {
    }

    @Override
    public void processSong(ZingSong song) {
    }

    @Override
    public ZingChartSong read( JsonReader jsonReader) throws IOException {
        ZingChartSong zingChartSong = new ZingChartSong();
        if (jsonReader != null) {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                // need check next is null?
                if (MediaUtils.skipIfNull(jsonReader)) {
                    continue;
                }
                // can read without checks null
                if (Intrinsics.areEqual(nextName, "posStatus")) {
                    zingChartSong.posStatus = jsonReader.nextInt();
                } else {
                    // Every key other than posStatus, unknown ones included, is left to readField.
                    // It must read or skip exactly that one value for the loop to stay aligned.
                    readField(jsonReader, zingChartSong, nextName);
                }
            }
            jsonReader.endObject();
        }
        return zingChartSong;
    }
}
