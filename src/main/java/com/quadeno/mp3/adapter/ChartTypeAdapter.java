/*
 * Reads a chart JSON object into a `Chart` using Gson's streaming `JsonReader`; writing does
 * nothing. Top-level keys fill scalar fields, and `"playlistInfo"` is handed to
 * `AlbumTypeAdapter`. `"items"` is dispatched on the chart id already read: song, video, album and
 * artist charts each pass their elements to the matching item adapter's static reader and add them
 * with `chart.addItem`. Items may arrive as an array, as a single object or as null. Keys the
 * switch does not know are skipped whole, so the reader stays in step with the object.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.quadeno.mp3.data.model.Chart;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingSong;
import com.quadeno.mp3.data.model.ZingVideo;

import java.io.IOException;

import com.google.gson.stream.JsonToken;
import unnamed.JsonValueReaders;
import com.google.gson.TypeAdapter;

public class ChartTypeAdapter extends TypeAdapter {

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        // A JSON null in place of the whole chart yields null rather than an empty `Chart`.
        if (JsonValueReaders.consumeNullToken(in)) {
            return null;
        }
        Chart chart = new Chart();
        String name = null;
        in.beginObject();
        while (in.hasNext()) {
            name = in.nextName();
            // A key whose value `consumeNullToken` reports as null is passed over, leaving that
            // field at the `Chart` default, so the switch below only sees non-null values.
            if (JsonValueReaders.consumeNullToken(in)) {
                continue;
            }
            switch (name) {
                // `"chartId"` and `"id"` are aliases for the same field. If both appear, the later
                // one wins, and that value decides how an `"items"` key placed after it is read.
                case "chartId":
                case "id":
                    chart.mId = in.nextString();
                    break;
                case "title":
                    chart.title = in.nextString();
                    break;
                case "chartType":
                case "type":
                    // As with the id, `"chartType"` and `"type"` both set `mType`, read as an int.
                    chart.mType = in.nextInt();
                    break;
                case "week":
                    chart.week = in.nextInt();
                    break;
                case "year":
                    chart.year = in.nextInt();
                    break;
                case "group":
                    chart.group = in.nextInt();
                    break;
                case "thumb":
                    chart.thumb = JsonValueReaders.normalizeThumb(in.nextString());
                    break;
                case "total":
                    chart.totalCount = in.nextInt();
                    break;
                case "playlistInfo":
                    // The nested playlist object is read by a fresh `AlbumTypeAdapter`, which
                    // consumes the whole value, so this loop resumes at the next key.
                    chart.album = new AlbumTypeAdapter<>().readAlbum(in);
                    break;
                case "dateStart":
                    // The value is multiplied by 1000 before storage, e.g. 1700000000 becomes
                    // 1700000000000. Using the long literal keeps the product in long arithmetic,
                    // so it does not wrap as an int product would.
                    chart.dateStart = in.nextLong() * 1000L;
                    break;
                // The id key must come before "items" in the object; items ahead of any id are
                // skipped like those of an unknown id.
                case "items":
                    // The item type depends on the chart id read earlier
                    switch (String.valueOf(chart.mId)) {
                        // `String.valueOf` turns an id that was never read into the text "null",
                        // which matches no case and falls to the default skip. Ids 1, 50 and 51
                        // mark song charts: an array is read element by element with
                        // `readChartSong`, a lone object is built here into a `ZingSong`, and a
                        // null is consumed.
                        case "1":
                        case "50":
                        case "51":
                            new ChartSongTypeAdapter();
                            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                                in.beginArray();
                                while (in.hasNext()) {
                                    chart.addItem(ChartSongTypeAdapter.readChartSong(in));
                                }
                                in.endArray();
                            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                // A single object is parsed inline. `title`, `artName` and
                                // `artAva` are set directly, with the avatar read through
                                // `readUrl` using the `"thumb/165_165/"` path segment; every other
                                // key goes to the song adapter's `readField`.
                                ZingSong item = new ZingSong();
                                in.beginObject();
                                while (in.hasNext()) {
                                    // This reuses the outer `name` variable. The outer loop
                                    // assigns it again at its next key, so nothing after this
                                    // depends on the old value.
                                    name = in.nextName();
                                    if (JsonValueReaders.consumeNullToken(in)) {
                                        continue;
                                    }
                                    switch (name) {
                                        case "title":
                                            item.title = in.nextString();
                                            break;
                                        case "artName":
                                            item.artist = in.nextString();
                                            break;
                                        case "artAva":
                                            item.thumbnail = JsonValueReaders.readUrl(in, "thumb/165_165/");
                                            break;
                                        default:
                                            ChartSongTypeAdapter.readField(in, item, name);
                                            break;
                                    }
                                }
                                in.endObject();
                                chart.addItem(item);
                            } else if (in.peek() == JsonToken.NULL) {
                                // A null items value must still be consumed so the outer loop can
                                // read the next key.
                                in.skipValue();
                            }
                            break;
                        // Ids 2, 52 and 53 mark video charts, handled the same way as songs but
                        // with `ZingVideo` and the video adapter's readers.
                        case "2":
                        case "52":
                        case "53":
                            new ChartVideoTypeAdapter();
                            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                                in.beginArray();
                                while (in.hasNext()) {
                                    chart.addItem(ChartVideoTypeAdapter.parseChartVideo(in));
                                }
                                in.endArray();
                            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                ZingVideo item = new ZingVideo();
                                in.beginObject();
                                while (in.hasNext()) {
                                    name = in.nextName();
                                    if (JsonValueReaders.consumeNullToken(in)) {
                                        continue;
                                    }
                                    switch (name) {
                                        case "title":
                                            item.title = in.nextString();
                                            break;
                                        case "artName":
                                            item.artist = in.nextString();
                                            break;
                                        case "artAva":
                                            item.thumbnail = JsonValueReaders.readUrl(in, "thumb/165_165/");
                                            break;
                                        default:
                                            ChartVideoTypeAdapter.readField(in, item, name);
                                            break;
                                    }
                                }
                                in.endObject();
                                chart.addItem(item);
                            } else if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                            }
                            break;
                        // Ids 3, 54 and 55 mark album charts, handled the same way with
                        // `ZingAlbum` and the album adapter's readers.
                        case "3":
                        case "54":
                        case "55":
                            new ChartAlbumTypeAdapter();
                            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                                in.beginArray();
                                while (in.hasNext()) {
                                    chart.addItem(ChartAlbumTypeAdapter.readChartAlbum(in));
                                }
                                in.endArray();
                            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                ZingAlbum item = new ZingAlbum();
                                in.beginObject();
                                while (in.hasNext()) {
                                    name = in.nextName();
                                    if (JsonValueReaders.consumeNullToken(in)) {
                                        continue;
                                    }
                                    switch (name) {
                                        case "title":
                                            item.title = in.nextString();
                                            break;
                                        case "artName":
                                            item.artist = in.nextString();
                                            break;
                                        case "artAva":
                                            item.thumbnail = JsonValueReaders.readUrl(in, "thumb/165_165/");
                                            break;
                                        default:
                                            ChartAlbumTypeAdapter.readField(in, item, name);
                                            break;
                                    }
                                }
                                in.endObject();
                                chart.addItem(item);
                            } else if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                            }
                            break;
                        // Id 4 marks artist charts: an array is read with `parseSocialArtist`,
                        // while a single object goes to a new `ArtistTypeAdapter`'s `readArtist`.
                        case "4":
                            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                                new SocialArtistTypeAdapter();
                                in.beginArray();
                                while (in.hasNext()) {
                                    chart.addItem(SocialArtistTypeAdapter.parseSocialArtist(in));
                                }
                                in.endArray();
                            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                ArtistTypeAdapter adapter = new ArtistTypeAdapter<>();
                                if (in.hasNext()) {
                                    chart.addItem(adapter.readArtist(in));
                                }
                            } else if (in.peek() == JsonToken.NULL) {
                                in.skipValue();
                            }
                            break;
                        // Any other id skips the whole items value, nested content included.
                        default:
                            in.skipValue();
                            break;
                    }
                    break;
                default:
                    // Unrecognised top-level keys are skipped whole.
                    in.skipValue();
                    break;
            }
        }
        // Closing the object leaves the reader just after the chart, as Gson expects at the end of
        // a `TypeAdapter` read.
        in.endObject();

        return chart;
    }
}
