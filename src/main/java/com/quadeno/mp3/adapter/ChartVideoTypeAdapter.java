/*
 * Reads chart video entries into `ZingChartVideo` objects. Both `readVideo` and `read` delegate to
 * the static `parseChartVideo`, which `ChartTypeAdapter` also calls directly, so every entry point
 * gives the same result. Only `"posStatus"` is handled here; other non-null keys go to the
 * inherited `readField`.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.quadeno.mp3.data.model.ZingChartVideo;
import com.quadeno.mp3.data.model.ZingVideo;

import java.io.IOException;

import unnamed.JsonValueReaders;

public class ChartVideoTypeAdapter extends VideoTypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
    }

    @Override
    public final ZingVideo readVideo(JsonReader in) throws IOException {
        return parseChartVideo(in);
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        return parseChartVideo(in);
    }

    public static ZingChartVideo parseChartVideo(JsonReader in) throws IOException {
        ZingChartVideo video = new ZingChartVideo();
        String name = null;
        in.beginObject();
        while (in.hasNext()) {
            name = in.nextName();
            // Keys with null values are passed over, so the matching fields keep their defaults.
            if (JsonValueReaders.consumeNullToken(in)) {
                continue;
            }
            switch (name) {
                case "posStatus":
                    video.positionStatus = in.nextInt();
                    break;
                default:
                    readField(in, video, name);
                    break;
            }
        }
        in.endObject();
        return video;
    }
}
