package com.quadeno.mp3.adapter;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Keyword;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.KeywordItemList;
import unnamed.MediaUtils2;
import unnamed.ParcelableItemList;
import unnamed.la0;
import unnamed.ob0;
import unnamed.ub0;

/**
 * Always returns a KeywordItemList, which is empty for a null value. Writing does nothing.
 */
public final class SearchSuggestionKwTypeAdapter extends TypeAdapter {
    @Override
    public final Object b(ob0 jsonReader) throws IOException {
        la0.f(jsonReader, "jsonReader");
        ParcelableItemList<Keyword> keywordItemList = new KeywordItemList();
        if (!MediaUtils2.skipIfNull(jsonReader)) {
            jsonReader.e();
            while (jsonReader.F()) {
                String name = jsonReader.a0();
                la0.e(name, "nextName(...)");
                if (!MediaUtils2.skipIfNull(jsonReader)) {
                    // Each element of keywords is an object. Only keyword and type are kept; null
                    // values and other keys are skipped.
                    if (la0.a(name, "keywords")) {
                        jsonReader.c();
                        ArrayList<Keyword> arrayList = new ArrayList<>();
                        while (jsonReader.F()) {
                            jsonReader.e();
                            Keyword keyword = new Keyword();
                            while (jsonReader.F()) {
                                String keywordField = jsonReader.a0();
                                la0.e(keywordField, "nextName(...)");
                                if (!MediaUtils2.skipIfNull(jsonReader)) {
                                    if (la0.a(keywordField, "keyword")) {
                                        keyword.title = jsonReader.e0();
                                    } else if (la0.a(keywordField, "type")) {
                                        keyword.setType(jsonReader.V());
                                    } else {
                                        jsonReader.m0();
                                    }
                                }
                            }
                            jsonReader.j();
                            // Entries with a null or empty keyword are dropped, so a type without
                            // text adds nothing.
                            if (!TextUtils.isEmpty(keyword.title)) {
                                arrayList.add(keyword);
                            }
                        }
                        // Kept keywords are added in one batch after the array is read. An empty
                        // result leaves the list untouched.
                        if (!MediaUtils2.isEmptyCollection(arrayList)) {
                            keywordItemList.addAll(arrayList);
                        }
                        jsonReader.i();
                    } else {
                        jsonReader.m0();
                    }
                }
            }
            jsonReader.j();
        }
        return keywordItemList;
    }

    @Override
    public final void c(ub0 jsonWriter, Object obj) {
        KeywordItemList keywordItemList = (KeywordItemList) obj;
        la0.f(jsonWriter, "jsonWriter");
    }
}
