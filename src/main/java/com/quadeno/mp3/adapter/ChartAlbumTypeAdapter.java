/*
 * Reads a chart entry into a ZingChartAlbum. The chart-only key "posStatus" is handled here, and
 * every other non-null member is passed to the readField inherited from AlbumTypeAdapter, which
 * fills the album fields on the same object. Null values are skipped before either branch runs.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingChartAlbum;

import java.io.IOException;

import unnamed.MediaUtils;

public class ChartAlbumTypeAdapter extends AlbumTypeAdapter {
    @Override
    public void write(JsonWriter out, ZingAlbum value) throws IOException {

    }

    @Override
    public ZingChartAlbum read(JsonReader jsonReader) throws IOException {
        ZingChartAlbum zingChartAlbum = new ZingChartAlbum();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // need check next is null?
            if (MediaUtils.skipIfNull(jsonReader)) {
                continue;
            }
            // can read without checks null
            switch (nextName) {
                case "posStatus":
                    zingChartAlbum.posStatus = jsonReader.nextInt();
                    break;
                // readField receives the ZingChartAlbum itself. It has to read or skip the value
                // for this name, or the loop's next nextName call would be out of step.
                default:
                    readField(jsonReader, zingChartAlbum, nextName);
            }
        }
        jsonReader.endObject();

        return zingChartAlbum;
    }
}
