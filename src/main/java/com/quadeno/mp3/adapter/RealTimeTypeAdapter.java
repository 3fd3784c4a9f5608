/*
 * Reads a real-time chart block into a RealTime for Gson, and write does nothing. The id stored in
 * name decides how items and promote are parsed. Only the value "100" reads them: items as either
 * an array of songs through RealTimeSongTypeAdapter or a single inline song object, and promote
 * through SongTypeAdapter2. For any other id both are skipped. A playlistInfo object goes through
 * AlbumTypeAdapter into album, and title and shortTitle are consumed and dropped.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import com.quadeno.mp3.data.model.RealTime;
import com.quadeno.mp3.data.model.ZingRealTimeSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class RealTimeTypeAdapter extends TypeAdapter {

    @Override
    public final Object read(JsonReader in) throws IOException {
        if (MediaUtils.skipIfNull(in)) {
            return null;
        }
        final RealTime realTime = new RealTime();
        in.beginObject();
        while (in.hasNext()) {
            final String nextName = in.nextName();
            if (MediaUtils.skipIfNull(in)) {
                continue;
            }
            switch (nextName) {
                // Both spellings store their string in name, and a later one overrides an earlier
                // one.
                case "id":
                case "chartId":
                    realTime.name = in.nextString();
                    break;
                case "type":
                case "chartType":
                    realTime.position = in.nextInt();
                    break;
                case "thumb":
                    realTime.description = (MediaUtils.toFullImageUrl(in.nextString()));
                    break;
                case "chartUrl":
                    realTime.tag = (in.nextString());
                    break;
                // The switch reads realTime.name, so id or chartId must appear before items in the
                // stream.
                case "items":
                    // String.valueOf turns a missing name into "null", so items that arrive before
                    // any id fall to the default case and are skipped.
                    switch (String.valueOf(realTime.name)) {
                        case "100":
                            // Example: with id "100", items [{...},{...}] adds two songs through
                            // RealTimeSongTypeAdapter, while items {"title":...} adds one song
                            // built from artName, title and artAva.
                            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                                in.beginArray();
                                RealTimeSongTypeAdapter realTimeSongTypeAdapter = new RealTimeSongTypeAdapter();
                                while (in.hasNext()) {
                                    ZingRealTimeSong songHub = realTimeSongTypeAdapter.read(in);
                                    // The list is created lazily, so an empty array leaves items
                                    // untouched and a later items key appends to the same list.
                                    if (realTime.items == null) {
                                        realTime.items = new ArrayList<>();
                                    }
                                    realTime.items.add(songHub);
                                }
                                in.endArray();
                            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                in.beginObject();
                                final ZingRealTimeSong songHub = new ZingRealTimeSong();
                                while (in.hasNext()) {
                                    final String songField = in.nextName();
                                    if (MediaUtils.skipIfNull(in)) {
                                        continue;
                                    }
                                    switch (songField) {
                                        case "artName":
                                            songHub.artistName = in.nextString();
                                            break;
                                        case "title":
                                            songHub.title = in.nextString();
                                            break;
                                        case "artAva":
                                            songHub.thumbnail = MediaUtils.buildThumbUrl(4360, in.nextString());
                                            break;
                                        default:
                                            in.skipValue();
                                            break;
                                    }
                                }
                                in.endObject();
                                if (realTime.items == null) {
                                    realTime.items = new ArrayList<>();
                                }
                                realTime.items.add(songHub);
                            } else if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                            }
                            break;
                        default:
                            in.skipValue();
                            break;
                    }
                    break;
                case "total":
                    realTime.count = in.nextInt();
                    break;
                case "promote":
                    // Like items, promote is parsed only when the id read earlier equals "100";
                    // otherwise its value is skipped.
                    switch (String.valueOf(realTime.name)) {
                        case "100":
                            SongTypeAdapter2 songTypeAdapter = new SongTypeAdapter2();
                            realTime.song = songTypeAdapter.read(in);
                            break;
                        default:
                            in.skipValue();
                            break;
                    }
                    break;
                case "title":
                    // The titles are read only to move the reader forward; nothing on RealTime
                    // keeps them.
                    in.nextString();
                    break;
                case "shortTitle":
                    in.nextString();
                    break;
                case "playlistInfo":
                    realTime.album = new AlbumTypeAdapter().read(in);
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return realTime;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // Do nothing
    }
}
