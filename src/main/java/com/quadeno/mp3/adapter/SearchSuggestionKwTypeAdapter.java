/*
 * Reads search suggestions into a KeywordItemList for Gson, and writing emits nothing. Each object
 * in the keywords array becomes a Keyword, taking its title from keyword and its type from type.
 * Only keywords with a non-empty title are added to the list.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Keyword;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.KeywordItemList;
import unnamed.MediaUtils;
import unnamed.ParcelableItemList;
import kotlin.jvm.internal.Intrinsics;

public final class SearchSuggestionKwTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "jsonReader");
        // The list is created before the null check, so a JSON null gives an empty list rather
        // than null.
        ParcelableItemList<Keyword> keywordItemList = new KeywordItemList();
        if (!MediaUtils.skipIfNull(jsonReader)) {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                Intrinsics.checkNotNullExpressionValue(name, "nextName(...)");
                if (!MediaUtils.skipIfNull(jsonReader)) {
                    if (Intrinsics.areEqual(name, "keywords")) {
                        jsonReader.beginArray();
                        ArrayList<Keyword> arrayList = new ArrayList<>();
                        while (jsonReader.hasNext()) {
                            jsonReader.beginObject();
                            Keyword keyword = new Keyword();
                            while (jsonReader.hasNext()) {
                                String keywordField = jsonReader.nextName();
                                Intrinsics.checkNotNullExpressionValue(keywordField, "nextName(...)");
                                if (!MediaUtils.skipIfNull(jsonReader)) {
                                    if (Intrinsics.areEqual(keywordField, "keyword")) {
                                        keyword.title = jsonReader.nextString();
                                    } else if (Intrinsics.areEqual(keywordField, "type")) {
                                        keyword.setType(jsonReader.nextInt());
                                    } else {
                                        jsonReader.skipValue();
                                    }
                                }
                            }
                            jsonReader.endObject();
                            // TextUtils.isEmpty is true for both null and "", so an entry with no
                            // keyword member, or with "", is dropped. For example, two entries
                            // titled "a" and "" give one Keyword.
                            if (!TextUtils.isEmpty(keyword.title)) {
                                arrayList.add(keyword);
                            }
                        }
                        // Each keywords array is appended as a whole once read. If the key appears
                        // twice, the keywords from both arrays end up in the list.
                        if (!MediaUtils.isEmptyCollection(arrayList)) {
                            keywordItemList.addAll(arrayList);
                        }
                        jsonReader.endArray();
                    } else {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
        }
        return keywordItemList;
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) {
        // The cast throws ClassCastException when the value is not a KeywordItemList, before the
        // writer check runs.
        KeywordItemList keywordItemList = (KeywordItemList) value;
        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
    }
}
