/*
 * Reads an object into a ZingString, ignoring member names and keeping the text of a string or
 * number value; a JSON null gives null.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import com.quadeno.mp3.data.model.ZingString;

import java.io.IOException;

import unnamed.MediaUtils;

public class ZingStringTypeAdapter extends TypeAdapter<ZingString> {
	
	@Override
	public final ZingString read(JsonReader reader) throws IOException {
		if (MediaUtils.skipIfNull(reader)) return null;
		ZingString result = new ZingString();
		reader.beginObject();
		while (reader.hasNext()) {
			reader.nextName();
			if (MediaUtils.skipIfNull(reader)) continue;
			// Numbers are taken as their text through nextString, and each later string or number
			// overwrites the earlier one, so {"a":"x","b":5} gives value "5". Booleans, objects
			// and arrays are skipped, and an object with no string or number leaves value unset.
			if (reader.peek() == JsonToken.STRING || reader.peek() == JsonToken.NUMBER) {
				result.value = reader.nextString();
			} else reader.skipValue();
		}
		reader.endObject();
		return result;
	}

	@Override
	public final void write(JsonWriter writer, ZingString value) throws IOException {

	}
	
}
