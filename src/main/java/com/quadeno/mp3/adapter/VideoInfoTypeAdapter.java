/*
 * Parses a video-detail JSON object into a ZingVideoInfo for Gson through parseInfo. It handles
 * the detail-only keys itself and turns the nested "src" object into one Vid per recognised
 * quality key. Every other key goes to the inherited readField, so shared video fields are filled
 * exactly as in VideoTypeAdapter.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.quadeno.mp3.data.model.Vid;
import com.quadeno.mp3.data.model.ZingVideo;
import com.quadeno.mp3.data.model.ZingVideoInfo;
import com.quadeno.zingtv.data.model.VideoQuality;

import java.io.IOException;

import unnamed.JsonValueReaders;

public class VideoInfoTypeAdapter extends VideoTypeAdapter {

	@Override
	public final Object read(JsonReader reader) throws IOException {
		return parseInfo(reader);
	}

	@Override
	public final void write(JsonWriter writer, Object value) throws IOException {
	}

	@Override
	public final ZingVideo readVideo(JsonReader reader) throws IOException {
		// Overriding readVideo as well as read means a caller using the base readVideo entry also
		// gets a ZingVideoInfo, not a plain ZingVideo.
		return parseInfo(reader);
	}

	@SuppressWarnings("WeakerAccess")
	private static ZingVideoInfo parseInfo(JsonReader reader) throws IOException {
		ZingVideoInfo info = new ZingVideoInfo();
		reader.beginObject();
		while (reader.hasNext()) {
			String field = reader.nextName();
			// A null value is consumed and its key ignored, so the typed next* calls below never
			// meet a null token.
			if (JsonValueReaders.consumeNullToken(reader)) {
				continue;
			}
			switch (field) {
				case "favs":
					info.likeCount = reader.nextInt();
					break;
				case "comments":
					info.viewCount = reader.nextInt();
					break;
				case "isFav":
					info.isPremium = reader.nextBoolean();
					break;
				case "preroll":
					info.infoCopyright = reader.nextString();
					break;
				case "adsDis":
					info.isFavorite = reader.nextBoolean();
					break;
				case "lrc":
					info.subtitleUrl = reader.nextString();
					break;
				case "src":
					// A null "src" was already consumed above, so beginObject only sees an object.
					// Each known key adds a Vid through putVid, e.g. {"360":"a","hls":"b"} adds a
					// p360 and a pAuto entry.
					reader.beginObject();
					while (reader.hasNext()) {
						field = reader.nextName();
						if (JsonValueReaders.consumeNullToken(reader)) {
							continue;
						}
						switch (field) {
							case "hls":
								info.putVid(new Vid(VideoQuality.pAuto, reader.nextString()));
								break;
							case "hlsSC":
								info.putVid(new Vid(VideoQuality.pAutoSC, reader.nextString()));
								break;
							case "240":
								info.putVid(new Vid(VideoQuality.p240, reader.nextString()));
								break;
							case "360":
								info.putVid(new Vid(VideoQuality.p360, reader.nextString()));
								break;
							case "480":
								info.putVid(new Vid(VideoQuality.p480, reader.nextString()));
								break;
							case "720":
								info.putVid(new Vid(VideoQuality.p720, reader.nextString()));
								break;
							case "1080":
								info.putVid(new Vid(VideoQuality.p1080, reader.nextString()));
								break;
							default:
								reader.skipValue();
								break;
						}
					}
					// Closing the nested object here leaves the reader on the next outer key, so
					// the outer loop can continue.
					reader.endObject();
					break;
				default:
					readField(reader, info, field);
					break;
			}
		}
		reader.endObject();
		return info;
	}
}
