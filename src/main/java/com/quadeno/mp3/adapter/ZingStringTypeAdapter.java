package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import com.quadeno.mp3.data.model.ZingString;

import java.io.IOException;

import unnamed.MediaUtils;

/**
 * Takes the value of any field whose value is a string or number, keeping numbers as text. With
 * several such fields the last wins: {"a":"x","b":5} gives "5".
 */
public class ZingStringTypeAdapter extends TypeAdapter<ZingString> {
	
	@Override
	public final ZingString read(JsonReader socketReader) throws IOException {
		if (MediaUtils.skipIfNull(socketReader)) return null;
		ZingString result = new ZingString();
		socketReader.beginObject();
		while (socketReader.hasNext()) {
			socketReader.nextName();
			if (MediaUtils.skipIfNull(socketReader)) continue;
			if (socketReader.peek() == JsonToken.STRING || socketReader.peek() == JsonToken.NUMBER) {
				result.value = socketReader.nextString();
			} else socketReader.skipValue();
		}
		socketReader.endObject();
		return result;
	}

	@Override
	public final void write(JsonWriter writer, ZingString value) throws IOException {

	}
	
}
