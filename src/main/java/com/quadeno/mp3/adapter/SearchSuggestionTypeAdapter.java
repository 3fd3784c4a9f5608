/*
 * Deserializes a search-suggestion JSON object into a SearchList with Gson's streaming JsonReader.
 * The integer "type" key picks how the "items" array is parsed. For list types 1, 3, 4 and 5,
 * every element goes through one adapter: SongTypeAdapter2, AlbumTypeAdapter2, ArtistTypeAdapter
 * or HubTypeAdapter. For types 6, 7 and 9, each element is a mixed object whose own "type" field
 * picks the model class and the field reader. The only state carried between top-level keys is
 * searchList.listType, so "type" must come before "items" for the items to be read as intended.
 * Writing only checks its arguments.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.Hub;
import com.quadeno.mp3.data.model.SearchList;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaUtils;

/**
 * Raw TypeAdapter subclass: both methods work with Object and cast to SearchList themselves, so
 * write throws ClassCastException for any value of another type.
 */
public final class SearchSuggestionTypeAdapter extends TypeAdapter {
    // Writing is not supported; only the arguments are checked.
    @Override
    public final void write(JsonWriter jsonWrite, Object value) {
        // The cast runs before the null checks. A value of the wrong type fails here with
        // ClassCastException, while a null value passes the cast and is then rejected by
        // checkNotNullParameter.
        SearchList searchList = (SearchList) value;
        Intrinsics.checkNotNullParameter(jsonWrite, "jsonWrite");
        Intrinsics.checkNotNullParameter(searchList, "value");
    }

    /**
     * Reads one JSON object, or a value that skipIfNull accepts, and always returns a non-null
     * SearchList. Top-level keys other than items, isMore, lastIndex and type are skipped whole.
     */
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "jsonReader");
        SearchList searchList;
        // When skipIfNull reports true, no object is opened and an empty SearchList is returned
        // with none of its fields taken from the input.
        if (MediaUtils.skipIfNull(jsonReader)) {
            searchList = new SearchList();
        } else {
            searchList = new SearchList();
            jsonReader.beginObject();

            // The outer loop body runs once: the inner loop consumes every name in the object,
            // then endObject closes it and break exits.
            while(true) {
                while(jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    Intrinsics.checkNotNullExpressionValue(nextName, "nextName(...)");
                    // This check comes before the key switch, so a null under items, isMore,
                    // lastIndex or type leaves that part of the result unset. In particular, a
                    // null "type" leaves listType unchanged.
                    if (MediaUtils.skipIfNull(jsonReader)) {
                        continue;
                    }
                    switch (nextName) {
                        // listType is only set by the "type" key. In an object such as
                        // {"items":[...],"type":1}, the items are parsed with whatever listType
                        // held before "type" was seen, and a value not listed below sends the
                        // whole array to skipValue.
                        case "items":
                            // The previously read list type decides how the items are parsed.
                            switch (searchList.listType) {
                                // Each typed branch installs a fresh list with setItems and reads
                                // every element of the array with one adapter instance created for
                                // this array.
                                case 1:
                                    SongTypeAdapter songTypeAdapter = new SongTypeAdapter2();
                                    searchList.setItems(new ArrayList<>());
                                    jsonReader.beginArray();

                                    while(jsonReader.hasNext()) {
                                        searchList.getItemList().add(songTypeAdapter.read(jsonReader));
                                    }

                                    jsonReader.endArray();
                                    continue;
                                case 3:
                                    AlbumTypeAdapter2 albumTypeAdapter2 = new AlbumTypeAdapter2();
                                    searchList.setItems(new ArrayList<>());
                                    jsonReader.beginArray();

                                    while(jsonReader.hasNext()) {
                                        searchList.getItemList().add(albumTypeAdapter2.read(jsonReader));
                                    }

                                    jsonReader.endArray();
                                    continue;
                                case 4:
                                    ArtistTypeAdapter artistTypeAdapter = new ArtistTypeAdapter();
                                    searchList.setItems(new ArrayList<>());
                                    jsonReader.beginArray();

                                    while(jsonReader.hasNext()) {
                                        searchList.getItemList().add(artistTypeAdapter.readArtist(jsonReader));
                                    }

                                    jsonReader.endArray();
                                    continue;
                                case 5:
                                    HubTypeAdapter hubTypeAdapter = new HubTypeAdapter();
                                    searchList.setItems(new ArrayList<>());
                                    jsonReader.beginArray();

                                    while(jsonReader.hasNext()) {
                                        searchList.getItemList().add(hubTypeAdapter.readHub(jsonReader));
                                    }

                                    jsonReader.endArray();
                                    continue;
                                case 6:
                                case 7:
                                case 9:
                                    // Mixed results: each item carries its own "type" field.
                                    searchList.setItems(new ArrayList<>());
                                    jsonReader.beginArray();

                                    // Every element must be a JSON object, since beginObject is
                                    // called on it unconditionally.
                                    while(jsonReader.hasNext()) {
                                        jsonReader.beginObject();
                                        // item is created lazily by the first field read after
                                        // "type" and is then reused for the rest of that element's
                                        // fields.
                                        ZingBase item = null;

                                        // -1 means no "type" has been seen yet. Fields that come
                                        // before "type" hit the default branch and are skipped, so
                                        // for {"id":"x","type":1} no item is created and nothing
                                        // is added.
                                        int type = -1;

                                        while(jsonReader.hasNext()) {
                                            String fieldName = jsonReader.nextName();
                                            Intrinsics.checkNotNullExpressionValue(fieldName, "nextName(...)");
                                            // The element's "type" is read as an int and governs
                                            // every field that follows it in the same element.
                                            if (Intrinsics.areEqual("type", fieldName)) {
                                                type = jsonReader.nextInt();
                                            } else {
                                                switch (type) {
                                                    case 1:
                                                        if (item == null) {
                                                            item = new ZingSong();
                                                        }

                                                        ZingSong song = (ZingSong)item;
                                                        (new SongTypeAdapter2<ZingSong>()).readField(jsonReader, song, fieldName);
                                                        break;
                                                    // Type 2 and every unlisted type skip their fields,
                                                    // so item stays null and the element is not added.
                                                    case 2:
                                                    default:
                                                        jsonReader.skipValue();
                                                        break;
                                                    case 5:
                                                        Hub hub;
                                                        if (item == null) {
                                                            hub = new Hub();
                                                            item = hub;
                                                        }

                                                        hub = (Hub)item;
                                                        (new HubTypeAdapter()).readHubField(jsonReader, hub, fieldName);
                                                        break;
                                                    case 4:
                                                        ZingArtist artist;
                                                        if (item == null) {
                                                            artist = new ZingArtist();
                                                            item = artist;
                                                        }

                                                        artist = (ZingArtist)item;
                                                        (new ArtistTypeAdapter<ZingArtist>()).readArtistField(jsonReader, artist, fieldName);
                                                        break;
                                                    case 3:
                                                        if (item == null) {
                                                            item = new ZingAlbum();
                                                        }

                                                        ZingAlbum album = (ZingAlbum)item;
                                                        (new AlbumTypeAdapter2<ZingAlbum>()).readField(jsonReader, album, fieldName);
                                                }
                                            }
                                        }

                                        jsonReader.endObject();
                                        // Only elements that produced an item with a non-null,
                                        // non-empty id are added, through addItem rather than
                                        // getItemList().add. An element whose only field is "type"
                                        // creates no item at all.
                                        if (item != null && item.getId() != null && item.getId().length() != 0) {
                                            searchList.addItem(item);
                                        }
                                    }

                                    jsonReader.endArray();
                                    continue;
                                // An unrecognised listType skips the entire items array, leaving
                                // the SearchList's items as they were.
                                default:
                                    jsonReader.skipValue();
                                    continue;
                            }
                        case "isMore":
                            searchList.setMore(jsonReader.nextBoolean());
                            continue;
                        case "lastIndex":
                            searchList.setLastIndex(jsonReader.nextInt());
                            continue;
                        // Stores the list type that a later "items" key depends on. A second
                        // "type" key replaces it for any "items" key that comes after it.
                        case "type":
                            searchList.listType = jsonReader.nextInt();
                            continue;
                        default:
                            jsonReader.skipValue();
                    }
                }

                jsonReader.endObject();
                break;
            }
        }

        return searchList;
    }
}
