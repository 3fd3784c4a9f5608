/*
 * Reads a hub entry into a Hub through two static helpers: readHub walks the object and skips
 * nulls, and readHubField maps one member name to its field. The adapter's read only delegates to
 * readHub. readHubField is public and works on any Hub with a reader positioned at a value.
 */
package com.quadeno.mp3.adapter;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.Hub;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaUtils;

public final class HubTypeAdapter extends TypeAdapter {
    /**
     * Expects the reader to be positioned at the non-null value for nextName. Every branch either
     * reads or skips exactly that one value.
     */
    public static void readHubField(JsonReader reader, Hub hub, String nextName) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        switch (nextName) {
            case "id": {
                hub.id = reader.nextString();
                break;
            }
            case "name":
            case "title": {
                hub.title = reader.nextString();
                break;
            }
            case "type": {
                hub.type = reader.nextInt();
                break;
            }
            case "hubGroup": {
                hub.hubGroup = reader.nextString();
                break;
            }
            case "textThumb": {
                hub.thumbnail = MediaUtils.buildThumbUrl(4361, reader.nextString());
                break;
            }
            // "textThumb" wins over "thumb" in either order. If textThumb came first, thumb is
            // skipped; if thumb came first, textThumb later overwrites it. Both go through
            // buildThumbUrl with 4361.
            case "thumb": {
                if (TextUtils.isEmpty(hub.thumbnail))
                    hub.thumbnail = MediaUtils.buildThumbUrl(4361, reader.nextString());
                else
                    reader.skipValue();
                break;
            }
            case "link": {
                hub.link = reader.nextString();
                break;
            }
            default: {
                reader.skipValue();
            }
        }
    }

    public static Hub readHub(JsonReader reader) throws IOException {
        Hub hub = new Hub();
        // A null reader produces an empty Hub instead of an exception.
        if (reader != null) {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();

                // need check next is null?
                if (MediaUtils.skipIfNull(reader)) continue;

                // can read without checks null
                Intrinsics.checkNotNull(nextName);
                readHubField(reader, hub, nextName);
            }
            reader.endObject();
        }
        return hub;
    }

    @Override
    public void write(JsonWriter writer, Object value) {
        Intrinsics.checkNotNullParameter((Hub) value, "value");

    }

    @Override
    public Hub read(JsonReader reader) throws IOException {
        return readHub(reader);
    }
}
