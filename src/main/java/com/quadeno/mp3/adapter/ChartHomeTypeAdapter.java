/*
 * Parses a chart section into a ChartHome, reading scalar members directly and decoding "items"
 * according to the chart type read earlier in the same object. Type 9 yields Home.ChartWeek
 * entries built inline, type 18 yields ZingSong entries from SongTypeAdapter, and any other type
 * leaves the items unread. Nulls are skipped for the whole chart and for every member. Any
 * exception during the pass is printed and wrapped so Gson sees a syntax error.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.ChartHome;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingSong;

import java.util.ArrayList;

import unnamed.MediaUtils;

public class ChartHomeTypeAdapter extends TypeAdapter<ChartHome> {
    public ChartHomeTypeAdapter() {
    }

    @Override
    public void write(JsonWriter jsonWriter, ChartHome chartHome) {

    }

    /**
     * Returns null for a JSON null, so callers must handle a null chart. Parsing failures are
     * printed and rethrown as a JsonSyntaxException.
     */
    @Override
    public ChartHome read(JsonReader jsonReader) {
        try {
            // A JSON null in place of the whole chart is consumed here and yields null rather than
            // an empty ChartHome.
            if (MediaUtils.skipIfNull(jsonReader)) {
                return null;
            }

            ChartHome chart = new ChartHome();
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String nextName = jsonReader.nextName();
                // need check next is null?
                if (MediaUtils.skipIfNull(jsonReader)) {
                    continue;
                }

                switch (nextName) {
                    case "chartId":
                        chart.chartId = jsonReader.nextString();
                        break;
                    case "title":
                        chart.title = jsonReader.nextString();
                        break;
                    case "path": {
                        String path = jsonReader.nextString();
                        // Only one leading slash is removed: "/chart/home" becomes "chart/home",
                        // while "//x" becomes "/x".
                        if (path.startsWith("/")) {
                            path = path.substring(1);
                        }
                        chart.path = path;
                        break;
                    }
                    case "type":
                        chart.setType(jsonReader.nextInt());
                        break;
                    case "desc":
                        chart.description = jsonReader.nextString();
                        break;
                    // The layout of items depends on chart.getType() as it stands at this point. So
                    // "type" must come before "items" in the object. Otherwise the branch sees the
                    // earlier type and, unless that is 9 or 18, the array is skipped.
                    case "items":
                        // For type 9 the list holds only Home.ChartWeek entries. Each object is
                        // read field by field with its own null checks, and unknown keys are
                        // skipped.
                        if (chart.getType() == 9) {
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                jsonReader.beginObject();
                                Home.ChartWeek chartWeek = new Home.ChartWeek();
                                while (jsonReader.hasNext()) {
                                    String weekField = jsonReader.nextName();

                                    // need check null?
                                    if (MediaUtils.skipIfNull(jsonReader)) {
                                        continue;
                                    }

                                    switch (weekField) {
                                        case "id":
                                            chartWeek.id = jsonReader.nextString();
                                            break;
                                        case "image":
                                            // The raw image value is not stored as given. It is
                                            // turned into a thumbnail URL by
                                            // MediaUtils.buildThumbUrl with the constant 4356.
                                            chartWeek.thumbnail = MediaUtils.buildThumbUrl(4356, jsonReader.nextString());
                                            break;
                                        case "title":
                                        case "name":
                                            chartWeek.title = jsonReader.nextString();
                                            break;
                                        case "type":
                                            chartWeek.setType(jsonReader.nextInt());
                                            break;
                                        default:
                                            jsonReader.skipValue();
                                    }
                                }
                                jsonReader.endObject();
                                // The list is created on the first entry, so an empty "items"
                                // array leaves chart.items null rather than an empty list.
                                if (chart.items == null) {
                                    chart.items = new ArrayList<>();
                                }
                                chart.items.add(chartWeek);
                            }
                            jsonReader.endArray();
                        } else if (chart.getType() == 18) {
                            // One SongTypeAdapter is reused for every element. The loop relies on
                            // each read call consuming one array element so that hasNext moves
                            // forward.
                            SongTypeAdapter songTypeAdapter = new SongTypeAdapter();
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                ZingSong zingSong = songTypeAdapter.read(jsonReader);
                                if (chart.items == null) {
                                    chart.items = new ArrayList<>();
                                }
                                chart.items.add(zingSong);
                            }
                            jsonReader.endArray();
                        } else {
                            // For any other type the whole value, array or not, is skipped so the
                            // surrounding object can continue.
                            jsonReader.skipValue();
                        }
                        break;
                    case "total":
                        chart.total = jsonReader.nextInt();
                        break;
                    case "shortTitle":
                        chart.shortTitle = jsonReader.nextString();
                        break;
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return chart;
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonSyntaxException(e);
        }
    }
}
