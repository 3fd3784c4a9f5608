/*
 * Base Gson adapter that turns an album JSON object into a ZingAlbum. readField maps one named
 * value onto the album and skips names it does not know, so subclasses can handle their own keys
 * first and delegate the rest here. read drives the object loop. When neither shareUrl nor
 * coverUrl was set, it builds shareUrl from the artist names. read always creates a plain
 * ZingAlbum and casts it to T, so subclasses that need another model type override read. write
 * emits nothing.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class AlbumTypeAdapter<T extends ZingAlbum> extends TypeAdapter<T> {

    @Override
    public void write(JsonWriter out, T value) throws IOException {
    }

    /**
     * Each case consumes exactly one value, or skips it, which keeps the caller's loop in step.
     * Callers must filter JSON nulls first, because JsonReader's nextString, nextLong, nextInt and
     * nextBoolean throw on a null token.
     */
    public void readField(JsonReader in, ZingAlbum album, String field) throws IOException {
        switch (field) {
            case "id":
                album.id = in.nextString();
                break;

            case "title":
                album.title = in.nextString();
                break;

            case "thumb":
            case "artAva":
                // "thumb" and "artAva" go through MediaUtils.setThumbnails with 4357, while
                // "cover" is expanded by MediaUtils.toFullImageUrl and stored in description.
                String thumb = in.nextString();
                MediaUtils.setThumbnails(thumb, 4357, album);
                break;

            case "cover":
                thumb = in.nextString();
                thumb = MediaUtils.toFullImageUrl(thumb);
                album.description = thumb;
                break;

            case "tsrc":
            case "src":
                // An existing SourceInfo is reused, so a relatedId or tracking value set earlier
                // in the same object survives. Otherwise a fresh one is attached through
                // setSource.
                String source = in.nextString();
                SourceInfo s = album.sourceInfo;
                if (s != null) {
                    s.sourceName = source;
                } else {
                    s = new SourceInfo();
                    s.sourceName = source;
                    album.setSource(s);
                }
                break;

            case "cModifiedDate":
                album.cModifiedTime = in.nextLong();
                break;

            case "modifiedDate":
                // The value is scaled by 1000; for example, 1600000000 becomes 1600000000000.
                // Inputs above Long.MAX_VALUE / 1000 overflow.
                album.durationSeconds = in.nextLong() * 1000;
                break;

            case "playItemMode":
                album.status = in.nextInt();
                break;

            case "privacy":
                album.privacy = in.nextInt();
                break;

            case "plays":
                album.playCount = in.nextLong();
                break;

            case "link": {
                String linkImg = MediaUtils.readImageUrl(in);
                album.link = linkImg;
                break;
            }

            // These four booleans fill the same flags that AlbumTypeAdapter2 derives from the
            // boolAtt bits: isAlbum fills isHd, isSingle fills explicit, isPersonalized fills
            // isRemix, and isPlayAllShuffle fills enabled.
            case "isAlbum":
                album.isHd = in.nextBoolean();
                break;

            case "isSingle":
                album.explicit = in.nextBoolean();
                break;

            case "isPersonalized":
                album.isRemix = in.nextBoolean();
                break;

            case "isPlayAllShuffle":
                album.enabled = in.nextBoolean();
                break;

            case "releaseDate":
                album.artistNames = in.nextString();
                break;

            case "releaseTime":
                album.updatedTime = in.nextLong();
                break;

            case "artist":
            case "artists": {
                new ArtistTypeAdapter<>();
                in.beginArray();
                while (in.hasNext()) {
                    // The list is created on the first element, so album.artists stays null both
                    // when the key is absent and when the array is empty. Elements are appended to
                    // any list that already exists.
                    ZingArtist artist = ArtistTypeAdapter.readArtist(in);

                    if (album.artists == null) {
                        album.artists = new ArrayList<>();
                    }
                    album.artists.add(artist);
                }
                in.endArray();
                break;
            }

            case "username": {
                String userName = in.nextString();
                album.creator.creatorId = userName;
                break;
            }

            case "userId": {
                String userId = in.nextString();
                album.creator.creatorTitle = userId;
                break;
            }

            case "euId": {
                String creatorName = in.nextString();
                album.setCreatorName(creatorName);
                break;
            }

            case "relatedId": {
                String relatedId = in.nextString();
                SourceInfo src = album.sourceInfo;
                if (src != null) {
                    src.sourceId = relatedId;
                } else {
                    src = new SourceInfo();
                    src.sourceId = relatedId;
                    album.setSource(src);
                }
                break;
            }

            case "totalSongs":
            // Both spellings store the count in typeId, and the last one read wins.
            case "totalSong": {
                album.typeId = in.nextInt();
                break;
            }

            case "art":
                // "art" and "gName" both go through MediaUtils.readArtistNames before being
                // stored, in shareUrl and genreNames respectively.
                String artists = MediaUtils.readArtistNames(in);
                album.shareUrl = artists;
                break;

            case "artId":
                album.coverUrl = in.nextString();
                break;

            case "gName": {
                String names = MediaUtils.readArtistNames(in);
                album.genreNames = names;
                break;
            }

            case "gId":
                album.genreIds = in.nextString();
                break;

            case "contentOwner":
                album.smallThumbnail = in.nextString();
                break;

            case "isOfficial":
                album.isOfficial = in.nextBoolean();
                break;

            case "isLib":
                album.isPremium = in.nextBoolean();
                break;

            default:
                in.skipValue();
        }
    }

    @Override
    public T read(JsonReader in) throws IOException {
        ZingAlbum album = new ZingAlbum();
        in.beginObject();
        while (in.hasNext()) {
            String field = in.nextName();

            if (MediaUtils.skipIfNull(in)) {
                continue;
            }

            readField(in, album, field);
        }
        in.endObject();

        // This fallback only applies when no key produced shareUrl or coverUrl. For example,
        // artists named "A" and "B" give shareUrl "A, B", while a single artist gives just its
        // name.
        if (album.coverUrl == null && album.shareUrl == null) {
            if (album.artists != null && !album.artists.isEmpty()) {
                StringBuilder sb = new StringBuilder(album.artists.get(0).name);
                for (int i = 1; i < album.artists.size(); i++) {
                    sb.append(", ");
                    sb.append(album.artists.get(i).name);
                }
                album.shareUrl = sb.toString();
            }
        }

        return (T) album;
    }
}
