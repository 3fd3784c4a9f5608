/*
 * Parses a QR login response object into its result type, reading code, display_name,
 * expireInSecond and session as plain values. The image member is treated as a data URI, and only
 * the text after its last ";base64," marker is decoded into bytes. The avatar and any unknown
 * members are consumed without being kept. A JSON null gives null.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import unnamed.MediaUtils;
import unnamed.ZaloLoginQR;

public class ZaloLoginQRTypeAdapter extends TypeAdapter<ZaloLoginQR> {


    @Override
    public final ZaloLoginQR read(JsonReader reader) throws IOException {
        if (MediaUtils.skipIfNull(reader)) return null;
        ZaloLoginQR result = new ZaloLoginQR();
        String key = "";
        reader.beginObject();
        while (reader.hasNext()) {
            key = reader.nextName();
            if (MediaUtils.skipIfNull(reader)) continue;
            switch (key) {
                case "image":
                    String img = reader.nextString();
                    if (!TextUtils.isEmpty(img)) {
                        try {
                            // Searching for the last marker strips a prefix such as
                            // "data:image/png;base64,". Because the test is dataIndex > 0, a
                            // string without the marker, or one that starts with it, leaves image
                            // unset.
                            int dataIndex = img.lastIndexOf(";base64,");
                            if (dataIndex > 0) {
                                img = img.subSequence(dataIndex + ";base64,".length(), img.length()).toString();
                                result.image = Base64.decode(img, Base64.DEFAULT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "code":
                    result.code = reader.nextString();
                    break;
                case "display_name":
                    result.displayName = reader.nextString();
                    break;
                case "avatar":
                    // Read only to move the reader past the value.
                    reader.nextString();
                    break;
                case "expireInSecond":
                    result.expireInSecond = reader.nextLong();
                    break;
                case "session":
                    result.session = reader.nextString();
                    break;

                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return result;
    }

    @Override
    public final void write(JsonWriter writer, ZaloLoginQR value) throws IOException {

    }
}
