/*
 * Reads a load-more descriptor into a LoadMoreInfo through the static readLoadMoreInfo.
 * HomeTypeAdapter calls that method directly for its "loadMore" member, and the adapter's read
 * delegates to it too. Nulls are skipped, the four known keys go through setters, and anything
 * else is skipped.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.LoadMoreInfo;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaUtils;

public final class LoadMoreInfoTypeAdapter extends TypeAdapter {
    public static LoadMoreInfo readLoadMoreInfo(JsonReader reader) throws IOException {
        // A null reader throws here, with no empty fallback as in readHub. A JSON null in place of
        // the object would fail at beginObject, so callers skip nulls first.
        Intrinsics.checkNotNullParameter(reader, "reader");
        LoadMoreInfo loadMoreInfo = new LoadMoreInfo();
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            if (MediaUtils.skipIfNull(reader)) {
                continue;
            }
            if (nextName != null)
                switch (nextName) {
                    case "id":
                        loadMoreInfo.setId(reader.nextString());
                        // continue bypasses the trailing skipValue, which is reached only for
                        // names that match no case.
                        continue;
                    case "path":
                        loadMoreInfo.setPath(reader.nextString());
                        continue;
                    case "type":
                        loadMoreInfo.setType( reader.nextInt());
                        continue;
                    case "subType":
                        loadMoreInfo.setSubType( reader.nextInt());
                        continue;
                }
            reader.skipValue();
        }
        reader.endObject();
        return loadMoreInfo;
    }

    @Override
    public void write(JsonWriter writer, Object value) {
        LoadMoreInfo loadMoreInfo = (LoadMoreInfo) value;
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        return readLoadMoreInfo(reader);
    }
}
