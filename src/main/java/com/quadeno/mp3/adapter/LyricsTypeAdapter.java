/*
 * Reads a lyrics record into a Lyrics object. Keys land in differently named fields: "username" in
 * source, "id" in title and "sId" in author. "content" is parsed into an LrcLyrics held as text,
 * and all other keys are skipped.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.Lyrics;

import java.io.IOException;

import unnamed.LrcLyrics;
import unnamed.MediaUtils;

public class LyricsTypeAdapter extends TypeAdapter<Lyrics> {
    public LyricsTypeAdapter() {
    }

    @Override
    public void write(JsonWriter jsonWriter, Lyrics lyrics) throws IOException {

    }

    @Override
    public Lyrics read(JsonReader jsonReader) throws IOException {
        // [id, sId, content, username]
        Lyrics lyrics = new Lyrics();

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // need check next is null?
            if (MediaUtils.skipIfNull(jsonReader)) {
                continue;
            }
            // can read without checks null
            switch (nextName) {
                case "username":
                    lyrics.source = jsonReader.nextString();
                    break;
                case "id":
                    lyrics.title = jsonReader.nextString();
                    break;
                case "sId":
                    lyrics.author = jsonReader.nextString();
                    break;
                case "content":
                    // Nulls were skipped above, so LrcLyrics always receives a string here. An
                    // absent "content" leaves text at its default.
                    lyrics.text = new LrcLyrics(jsonReader.nextString(), false);
                    break;
                default:
                    jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        return lyrics;
    }
}
