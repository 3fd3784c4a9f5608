/*
 * Builds a ZingRealTimeVideo from one JSON object, field by field. A few keys are handled here and
 * all others go to VideoTypeAdapter.readField, which fills the same object. Both read and
 * readVideo delegate to the same static parser.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.quadeno.mp3.data.model.ZingRealTimeVideo;
import com.quadeno.mp3.data.model.ZingVideo;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.JsonValueReaders;

public class RealTimeVideoTypeAdapter extends VideoTypeAdapter {
    /**
     * Expects the reader at the start of an object and consumes it through the closing brace.
     */
    public static ZingRealTimeVideo parseRealTimeVideo(JsonReader jsonReader) throws IOException {
        ZingRealTimeVideo zingRealTimeVideo = new ZingRealTimeVideo();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // When consumeNullToken returns true, the key is skipped and the model field keeps its
            // default.
            if (!JsonValueReaders.consumeNullToken(jsonReader)) {
                switch (nextName) {
                    case "posStatus":
                        zingRealTimeVideo.posStatus = jsonReader.nextInt();
                        break;
                    case "peaks":
                        // The "peaks" integer is stored in timeSlot.
                        zingRealTimeVideo.timeSlot = jsonReader.nextInt();
                        break;
                    case "scores":
                        // A fresh list is built for each occurrence, so a repeated key replaces
                        // the earlier list. For example, [3,5] gives qualities [3,5], and [] gives
                        // an empty list rather than null.
                        ArrayList<Integer> arrayList = new ArrayList<>();
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            arrayList.add(jsonReader.nextInt());
                        }
                        jsonReader.endArray();
                        zingRealTimeVideo.qualities = arrayList;
                        break;
                    case "artAvatar":
                        zingRealTimeVideo.streamUrl = JsonValueReaders.readUrl(jsonReader, "thumb/240_240/");
                        break;
                    default:
                        // Any other key is handled by the base reader.
                        VideoTypeAdapter.readField(jsonReader, zingRealTimeVideo, nextName);
                        break;
                }
            }
        }
        jsonReader.endObject();
        return zingRealTimeVideo;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
    }

    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        return parseRealTimeVideo(jsonReader);
    }

    @Override
    public final ZingVideo readVideo(JsonReader jsonReader) throws IOException {
        return parseRealTimeVideo(jsonReader);
    }
}
