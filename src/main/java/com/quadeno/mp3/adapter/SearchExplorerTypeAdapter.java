/*
 * Reads a search-explorer JSON object into a SearchExplorer for Gson, taking only the hotKeyWords
 * object and skipping every other top-level key. Inside hotKeyWords, title goes to the keywords
 * holder through setTitle, and each string in items becomes a Keyword added through addItem.
 * Writing only checks the writer and emits nothing.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Keyword;
import com.quadeno.mp3.data.model.SearchExplorer;
import com.quadeno.mp3.data.model.ZingBase;

import java.io.IOException;

import unnamed.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SearchExplorerTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "jsonReader");
        SearchExplorer searchExplorer = new SearchExplorer();
        // No null check comes before beginObject, so the value must be a JSON object.
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            Intrinsics.checkNotNullExpressionValue(name, "nextName(...)");
            if (!MediaUtils.skipIfNull(jsonReader)) {
                if (Intrinsics.areEqual(name, "hotKeyWords")) {
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String hotKeywordName = jsonReader.nextName();
                        Intrinsics.checkNotNullExpressionValue(hotKeywordName, "nextName(...)");
                        // Unlike the outer loop, this loop does not call skipIfNull. A JSON null
                        // for title or for an items element therefore reaches nextString, which
                        // throws in Gson.
                        if (Intrinsics.areEqual(hotKeywordName, "title")) {
                            String title = jsonReader.nextString();
                            Intrinsics.checkNotNullExpressionValue(title, "nextString(...)");
                            searchExplorer.keywords.setTitle(title);
                        } else if (Intrinsics.areEqual(hotKeywordName, "items")) {
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                // One Keyword is made per string, in array order, and only its
                                // title is set.
                                ZingBase keyword = new Keyword();
                                keyword.title = jsonReader.nextString();
                                searchExplorer.keywords.addItem(keyword);
                            }
                            jsonReader.endArray();
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                } else {
                    jsonReader.skipValue();
                }
            }
        }
        jsonReader.endObject();
        return searchExplorer;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) {
        // The cast throws ClassCastException for any other type before the writer check runs.
        SearchExplorer searchExplorer = (SearchExplorer) value;
        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
    }
}
