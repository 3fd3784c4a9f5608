/*
 * Decodes one JSON member of a song object into a ZingSong, either here or by passing it to the
 * base SongTypeAdapter.readField. Keys known to this override are unpacked in place: bit-mask
 * attributes become several booleans, arrays of genre and album objects are flattened into joined
 * strings, status codes are remapped to small ranks, and a tracking string is stored in the extras
 * of the song's SourceInfo. A few keys are renamed and forwarded to the base method, and every
 * other key goes to it unchanged. The reader must already sit on the value belonging to the given
 * key.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonReader;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Pair;

import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaUtils;

public class SongTypeAdapter2<T extends ZingSong> extends SongTypeAdapter<T> {

    @Override
    public final void readField(JsonReader reader, ZingSong result, String key) throws IOException {
        switch (key) {
            // Several keys are stored in fields whose names differ from the key: modifiedTime into
            // fileSize, status into playType, privacy into bitDepth, releaseTime into timestamp,
            // hLyricVersion into sampleRate and displayReleaseTime into extraFlags. Code that
            // reads these fields must use this mapping.
            case "modifiedTime":
                result.fileSize = reader.nextLong();
                break;
            case "boolAtt":
                // The raw mask is kept in flags and also split into booleans. For example, 0x822
                // gives isLocal true (0x2 set), isVisible false (0x10 clear), available false
                // because 0x20 is set, downloadable false (0x80 clear) and isPlayable true (0x800
                // set).
                long boolAtt = reader.nextLong();
                result.flags = boolAtt;
                result.isLocal = ((boolAtt & 0x2) != 0);
                result.isVisible = ((boolAtt & 0x10) != 0);
                // available is the only inverted test: it is true when bit 0x20 is clear.
                result.available = ((boolAtt & 0x20) == 0);
                result.downloadable = ((boolAtt & 0x80) != 0);
                result.isPlayable = ((boolAtt & 0x800) != 0);
                break;
            case "status":
                result.playType = reader.nextInt();
                break;
            case "privacy":
                result.bitDepth = reader.nextInt();
                break;
            case "pBoolAtt":
                // This reuses the boolAtt local declared in the previous case, because all cases
                // of a switch share one scope. Only bit 0x04 is read, so 0x05 marks the song
                // downloaded and 0x03 does not.
                boolAtt = reader.nextLong();
                result.isDownloaded = ((boolAtt & 0x04) != 0);
                break;
            case "genres":
                // The three lists are filled independently, so an entry that lacks a name or
                // thumbS shifts the later values relative to the ids. Positions in the joined
                // strings therefore need not line up.
                List<String> lstGenres = new ArrayList<>();
                List<String> lstLocations = new ArrayList<>();
                List<String> lstArtirstLinks = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String keyGenres = reader.nextName();
                        // A null member value is passed over without adding anything to the lists.
                        if (MediaUtils.skipIfNull(reader)) continue;
                        switch (keyGenres) {
                            case "id":
                                lstGenres.add(reader.nextString());
                                break;
                            case "name":
                                lstLocations.add(reader.nextString());
                                break;
                            case "thumbS":
                                lstArtirstLinks.add(reader.nextString());
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                }
                reader.endArray();
                // Ids are joined with a bare comma, while names and thumbnails are joined with a
                // comma and a space. For example, [{id:"a",name:"Pop"},{id:"b",name:"Rock"}] gives
                // downloadUrl "a,b" and shareUrl "Pop, Rock". An empty array sets all three fields
                // to the empty string, never null.
                if (lstGenres.isEmpty()) {
                    result.downloadUrl = "";
                } else {
                    result.downloadUrl = TextUtils.join(",", lstGenres);
                }
                if (lstLocations.isEmpty()) {
                    result.shareUrl = "";
                } else {
                    result.shareUrl = TextUtils.join(", ", lstLocations);
                }
                if (lstArtirstLinks.isEmpty()) {
                    result.streamUrl = "";
                } else {
                    result.streamUrl = TextUtils.join(", ", lstArtirstLinks);
                }
                break;
            case "artists":
                // The value is handed to the base reader under the key "artist". The flat artist
                // and album strings are then rebuilt from result.artists.
                super.readField(reader, result, "artist");
                // When the collection is empty, both strings become empty. Otherwise artist takes
                // the first part and album the second part of the pair returned by
                // joinArtistNamesAndIds.
                if (MediaUtils.isEmptyCollection(result.artists)) {
                    result.artist = "";
                    result.album = "";
                } else {
                    Pair<String, String> artistAndIds = MediaUtils.joinArtistNamesAndIds(result.artists);
                    result.artist = artistAndIds.first;
                    result.album = artistAndIds.second;
                }
                break;
            case "lyricId":
                // These keys are not read here; they are forwarded to the base reader under the
                // names lrcId, lrc and hasDwnType.
                super.readField(reader, result, "lrcId");
                break;
            case "lyricLink":
                super.readField(reader, result, "lrc");
                break;
            case "releaseTime":
                result.timestamp = reader.nextLong();
                break;
            case "downloadStatus": {
                // Codes 2, 3 and 4 map to positions 1, 2 and 3. Any other code, such as 0, 1 or 5,
                // maps to 0.
                switch (reader.nextInt()) {
                    case 2:
                        result.position = 1;
                        break;
                    case 3:
                        result.position = 2;
                        break;
                    case 4:
                        result.position = 3;
                        break;

                    default:
                        result.position = 0;
                        break;
                }
            }
            break;
            case "downloadTypes":
                super.readField(reader, result, "hasDwnType");
                break;
            case "playStatus": {
                // This uses the same remapping as downloadStatus, but writes into quality: 3 gives
                // 2, and 7 gives 0.
                switch (reader.nextInt()) {
                    case 2:
                        result.quality = 1;
                        break;
                    case 3:
                        result.quality = 2;
                        break;
                    case 4:
                        result.quality = 3;
                        break;

                    default:
                        result.quality = 0;
                        break;
                }
            }
            break;
            case "hLyricVersion":
                result.sampleRate = reader.nextInt();
                break;
            case "displayReleaseTime":
                result.extraFlags = reader.nextLong();
                break;
            case "albums":
                // Album ids and titles are joined with "~~~" into lyricId and rawArtists, so two
                // albums with ids "x" and "y" give lyricId "x~~~y". As with genres, the two lists
                // are filled independently, and an empty array yields empty strings.
                List<String> lstAlbums = new ArrayList<>();
                List<String> lstAlbumTitles = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String keyAlbums = reader.nextName();
                        if (MediaUtils.skipIfNull(reader)) continue;
                        switch (keyAlbums) {
                            case "id":
                                lstAlbums.add(reader.nextString());
                                break;
                            case "title":
                                lstAlbumTitles.add(reader.nextString());
                                break;
                            default:
                                reader.skipValue();
                                break;
                        }
                    }
                    reader.endObject();
                }
                reader.endArray();
                if (lstAlbums.isEmpty()) {
                    result.lyricId = "";
                } else {
                    result.lyricId = TextUtils.join("~~~", lstAlbums);
                }
                if (lstAlbumTitles.isEmpty()) {
                    result.rawArtists = "";
                } else {
                    result.rawArtists = TextUtils.join("~~~", lstAlbumTitles);
                }
                break;
            case "tracking":
                // The SourceInfo and its extras bundle are created only when absent. An existing
                // bundle keeps its other entries, and only xTrackingItem is added or replaced.
                SourceInfo source = result.sourceInfo;
                if (source == null) {
                    source = new SourceInfo();
                    result.setSource(source);
                }
                PersistableBundle bundle = source.extras;
                if (bundle == null) {
                    bundle = new PersistableBundle();
                    source.extras = bundle;
                }
                // Gson's nextString also accepts a JSON number and returns its text.
                String tracking = reader.nextString();
                bundle.putString("xTrackingItem", tracking);
                break;
            default:
                // Every key not matched above goes to SongTypeAdapter.readField unchanged.
                super.readField(reader, result, key);
                break;
        }

    }

}
