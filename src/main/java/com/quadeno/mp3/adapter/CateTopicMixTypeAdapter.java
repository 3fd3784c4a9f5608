/*
 * Builds a CateTopicMix from one JSON object in a single pass with Gson's streaming reader. Each
 * member is first checked for a JSON null through MediaUtils.skipIfNull. Known keys are then
 * copied into the model, and every other value is skipped so the reader stays aligned.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.CateTopicMix;

import java.io.IOException;

import unnamed.MediaUtils;

public class CateTopicMixTypeAdapter extends TypeAdapter<CateTopicMix> {
    public CateTopicMixTypeAdapter() {
    }

    @Override
    public void write(JsonWriter jsonWriter, CateTopicMix cateTopicMix) {

    }

    @Override
    public CateTopicMix read(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();

        CateTopicMix cateTopicMix = new CateTopicMix();

        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();

            // need check next is null?
            if (MediaUtils.skipIfNull(jsonReader)) {
                continue;
            }

            // can read without checks null
            switch (nextName) {
                case "id":
                    cateTopicMix.id = jsonReader.nextString();
                    break;
                // Both "name" and "title" fill the same field, so when an object carries both,
                // whichever appears later in the stream wins.
                case "name":
                case "title":
                    cateTopicMix.title = jsonReader.nextString();
                    break;
                case "thumb":
                    cateTopicMix.thumbnail = jsonReader.nextString();
                    break;
                case "type":
                    cateTopicMix.setType(jsonReader.nextInt());
                    break;
                // Unknown keys must still be consumed with skipValue, because the next nextName
                // call expects the reader to be positioned at a name, not at an unread value.
                default:
                    jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return cateTopicMix;
    }
}
