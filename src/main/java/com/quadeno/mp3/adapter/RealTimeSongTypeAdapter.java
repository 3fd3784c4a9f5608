/*
 * Reads one real-time chart song into a ZingRealTimeSong for Gson, and both write paths are left
 * empty. The chart-specific keys (artist avatar, peaks, position status and score timeline) are
 * handled here. Every other key is handed to readField, inherited from SongTypeAdapter2, so
 * ordinary song fields land on the same object.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.quadeno.mp3.data.model.ZingRealTimeSong;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class RealTimeSongTypeAdapter extends SongTypeAdapter2 {

    @Override
    public final void write(final JsonWriter out, final Object song) throws IOException {
        // not implemented
    }

    @Override
    public final void writeSong(final ZingSong realTimeSong) throws IOException {
        // not implemented
    }

    @Override
    public final ZingRealTimeSong read(final JsonReader in) throws IOException {
        // No null check comes before beginObject, so the value must be a JSON object.
        final ZingRealTimeSong realTimeSong = new ZingRealTimeSong();
        in.beginObject();
        while (in.hasNext()) {
            final String nextName = in.nextName();
            if (MediaUtils.skipIfNull(in)) {
                continue;
            }
            switch (nextName) {
                case "artAvatar":
                    realTimeSong.artistAvatar = MediaUtils.buildThumbUrl(4358, in.nextString());
                    break;
                case "peaks":
                    realTimeSong.realTimeScore = in.nextInt();
                    break;
                case "posStatus":
                    realTimeSong.chartRank = in.nextInt();
                    break;
                case "scores":
                    // Each scores key builds a new list. An empty array therefore gives an empty
                    // timeline list, and a repeated key replaces the earlier list.
                    final ArrayList<Integer> array = new ArrayList<>();
                    in.beginArray();
                    while (in.hasNext()) {
                        array.add(in.nextInt());
                    }
                    in.endArray();
                    realTimeSong.timeline = array;
                    break;
                default:
                    // readField gets the same reader and object, and the loop then calls nextName
                    // again, so readField must consume exactly this key's value.
                    readField(in, realTimeSong, nextName);
                    break;
            }
        }
        in.endObject();
        return realTimeSong;
    }
}
