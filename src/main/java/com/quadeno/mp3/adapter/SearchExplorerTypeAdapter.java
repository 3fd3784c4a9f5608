package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Keyword;
import com.quadeno.mp3.data.model.SearchExplorer;
import com.quadeno.mp3.data.model.ZingBase;

import java.io.IOException;

import unnamed.MediaUtils2;
import unnamed.la0;
import unnamed.ob0;
import unnamed.ub0;

/**
 * Only hotKeyWords is read and every other key is skipped. Writing does nothing.
 */
public final class SearchExplorerTypeAdapter extends TypeAdapter {
    @Override
    public final Object b(ob0 jsonReader) throws IOException {
        la0.f(jsonReader, "jsonReader");
        SearchExplorer searchExplorer = new SearchExplorer();
        jsonReader.e();
        while (jsonReader.F()) {
            String name = jsonReader.a0();
            la0.e(name, "nextName(...)");
            if (!MediaUtils2.skipIfNull(jsonReader)) {
                if (la0.a(name, "hotKeyWords")) {
                    jsonReader.e();
                    while (jsonReader.F()) {
                        String hotKeywordName = jsonReader.a0();
                        la0.e(hotKeywordName, "nextName(...)");
                        // Unlike the outer loop, this loop has no null check, so title and items
                        // are read directly.
                        if (la0.a(hotKeywordName, "title")) {
                            String title = jsonReader.e0();
                            la0.e(title, "nextString(...)");
                            searchExplorer.keywords.setTitle(title);
                        } else if (la0.a(hotKeywordName, "items")) {
                            // items is an array of plain strings. Each string becomes a Keyword
                            // with only its title set, appended in stream order.
                            jsonReader.c();
                            while (jsonReader.F()) {
                                ZingBase keyword = new Keyword();
                                keyword.title = jsonReader.e0();
                                searchExplorer.keywords.addItem(keyword);
                            }
                            jsonReader.i();
                        } else {
                            jsonReader.m0();
                        }
                    }
                    jsonReader.j();
                } else {
                    jsonReader.m0();
                }
            }
        }
        jsonReader.j();
        return searchExplorer;
    }

    @Override
    public final void c(ub0 jsonWriter, Object obj) {
        SearchExplorer searchExplorer = (SearchExplorer) obj;
        la0.f(jsonWriter, "jsonWriter");
    }
}
