/*
 * Reads a PollingData object for Gson, keeping only the integer action field and skipping every
 * other key; a null value gives null and writing does nothing.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import unnamed.MediaUtils;
import unnamed.PollingData;

public class PollingDataTypeAdapter extends TypeAdapter {

    @Override
    public final Object read(JsonReader in) throws IOException {
        if (MediaUtils.skipIfNull(in)) {
            return null;
        }
        PollingData pollingData = new PollingData();
        in.beginObject();
        while (in.hasNext()) {
            String nextName = in.nextName();
            // A key whose value skipIfNull passes over leaves action at whatever value PollingData
            // starts with.
            if (MediaUtils.skipIfNull(in)) {
                continue;
            }
            switch (nextName) {
                case "action":
                    pollingData.action = in.nextInt();
                    break;
                default:
                    in.skipValue();
                    break;
            }
        }
        in.endObject();

        return pollingData;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // Do nothing
    }
}
