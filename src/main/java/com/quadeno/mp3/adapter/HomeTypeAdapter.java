/*
 * Parses a home-page section into a Home, reading scalar members directly and decoding "items" by
 * the section's numeric type. The type can come from "type" or from "objectType". "objectType"
 * maps the server's object type onto the section type and, for real-time charts, swaps the result
 * for a ChartRealTime that carries over what was read so far. "items" and "playlistInfo" branch on
 * the state at the moment they are reached, so the type keys must appear earlier in the object for
 * those values to be parsed rather than skipped.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.ChartRealTime;
import com.quadeno.mp3.data.model.Home;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaUtils;

public final class HomeTypeAdapter extends TypeAdapter {
    @Override
    public void write(JsonWriter writer, Object value) {

    }

    @Override
    public Home read(JsonReader jsonReader) throws IOException {
        // A null reader fails here with an exception instead of producing an empty model.
        Intrinsics.checkNotNullParameter(jsonReader, "jsonReader");
        Home home = new Home();
        LoadMoreInfoTypeAdapter loadMoreInfoTypeAdapter = new LoadMoreInfoTypeAdapter();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Intrinsics.checkNotNullExpressionValue(nextName, "nextName(...)");
            if (MediaUtils.skipIfNull(jsonReader)) {
                continue;
            }
            switch (nextName) {
                case "title":
                    home.title = jsonReader.nextString();
                    break;
                case "src":
                    home.source = jsonReader.nextString();
                    break;
                case "type":
                    home.type = jsonReader.nextInt();
                    break;
                case "isMore":
                    home.hasMore = jsonReader.nextBoolean();
                    break;
                case "loadMore":
                    home.moreInfo = LoadMoreInfoTypeAdapter.readLoadMoreInfo(jsonReader);
                    break;
                // "lastIndex" is read only to consume it; its value is not kept.
                case "lastIndex":
                    jsonReader.nextInt();
                    break;
                // Any value other than 1, such as 0 or 2, leaves shuffle false.
                case "shuffle":
                    home.shuffle = jsonReader.nextInt() == 1;
                    break;
                case "placeholder":
                    home.index = jsonReader.nextInt(); // the slot a personalised section fills (HomeFragment, PersonalizeObserver)
                    break;
                case "playlistInfo":
                    // The album is read only if objectType 7 has already turned this section into
                    // a ChartRealTime; otherwise the whole object is skipped.
                    if (home.type == 7 && (home instanceof ChartRealTime)) {
                        ((ChartRealTime) home).album = new AlbumTypeAdapter2().read(jsonReader);
                    } else {
                        jsonReader.skipValue();
                    }
                    break;
                case "items":
                    // Types 0 and 7 hold songs, 2, 3 and 102 hold albums, and 9 holds chart weeks.
                    // For anything else, including 100, the array is skipped.
                    switch (home.type) {
                        case 0:
                        case 7:
                            jsonReader.beginArray();
                            SongTypeAdapter2 songTypeAdapter = new SongTypeAdapter2();
                            while (jsonReader.hasNext()) {
                                home.addItem(songTypeAdapter.read(jsonReader));
                            }
                            jsonReader.endArray();
                            break;
                        case 2:
                        case 3:
                        case 102:
                            jsonReader.beginArray();
                            AlbumTypeAdapter2 albumTypeAdapter = new AlbumTypeAdapter2();
                            while (jsonReader.hasNext()) {
                                home.addItem(albumTypeAdapter.read(jsonReader));
                            }
                            jsonReader.endArray();
                            break;
                        case 9:
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                jsonReader.beginObject();
                                Home.ChartWeek chartWeek = new Home.ChartWeek();
                                while (jsonReader.hasNext()) {
                                    String weekField = jsonReader.nextName();
                                    Intrinsics.checkNotNullExpressionValue(weekField, "nextName(...)");
                                    if (MediaUtils.skipIfNull(jsonReader)) {
                                        continue;
                                    }
                                    switch (weekField) {
                                        case "id":
                                            chartWeek.id = jsonReader.nextString();
                                            break;
                                        case "title":
                                            chartWeek.title = jsonReader.nextString();
                                            break;
                                        case "image":
                                            // This path builds the week thumbnail with
                                            // MediaUtils.toFullImageUrl, whereas
                                            // ChartHomeTypeAdapter uses buildThumbUrl for the same
                                            // key.
                                            chartWeek.thumbnail = MediaUtils.toFullImageUrl(jsonReader.nextString());
                                            break;
                                        case "playlistInfo":
                                            // Each week can carry its own playlist, read with a
                                            // new AlbumTypeAdapter2 into chartWeek.album.
                                            chartWeek.album = new AlbumTypeAdapter2().read(jsonReader);
                                            break;
                                        default:
                                            jsonReader.skipValue();
                                            break;
                                    }
                                }
                                jsonReader.endObject();
                                home.addItem(chartWeek);
                            }
                            jsonReader.endArray();
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                    break;
                case "objectType":
                    // Object type 1 maps to section type 0, while 2, 9, 100 and 102 keep their
                    // number. Any other value is consumed but leaves the current type unchanged.
                    switch (jsonReader.nextInt()) {
                        case 1:
                            home.type = 0;
                            break;
                        case 2:
                            home.type = 2;
                            break;
                        case 7:
                            // real-time charts are parsed into a ChartRealTime carrying over what was read so far
                            Home realTimeHome = new ChartRealTime();
                            realTimeHome.type = home.type;
                            realTimeHome.key = home.key;
                            realTimeHome.title = home.title;
                            realTimeHome.moreInfo = home.moreInfo;
                            realTimeHome.source = home.source;
                            realTimeHome.hasMore = home.hasMore;
                            realTimeHome.items = home.getItems();
                            // Setting the type to 7 after the copy overrides whatever "type" was
                            // read, so the later playlistInfo and items branches treat the section
                            // as a real-time chart.
                            realTimeHome.type = 7;
                            // From here on every field is written to the ChartRealTime, and that
                            // object is what the method returns.
                            home = realTimeHome;
                            break;
                        case 9:
                            home.type = 9;
                            break;
                        case 100:
                            home.type = 100;
                            break;
                        case 102:
                            home.type = 102;
                            break;
                    }
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return home;
    }
}
