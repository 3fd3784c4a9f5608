package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.quadeno.mp3.data.model.SourceInfo;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.ob0;
import unnamed.ub0;
import unnamed.MediaUtils;

/**
 * Base adapter holding the shared field mapping. Subclasses match their own keys first and defer
 * to readField for the rest.
 */
public class AlbumTypeAdapter<T extends ZingAlbum> extends TypeAdapter<T> {

    @Override
    public void c(ub0 out, T value) throws IOException {
    }

    public void readField(ob0 in, ZingAlbum album, String field) throws IOException {
        switch (field) {
            case "id":
                album.id = in.e0();
                break;

            case "title":
                album.title = in.e0();
                break;

            case "thumb":
            case "artAva":
                String thumb = in.e0();
                MediaUtils.setThumbnails(thumb, 4357, album);
                break;

            case "cover":
                thumb = in.e0();
                thumb = MediaUtils.toFullImageUrl(thumb);
                album.description = thumb;
                break;

            // tsrc/src and relatedId share one SourceInfo. Whichever key arrives first creates it,
            // so the other value is added to the same object.
            case "tsrc":
            case "src":
                String source = in.e0();
                SourceInfo s = album.source;
                if (s != null) {
                    s.sourceName = source;
                } else {
                    s = new SourceInfo();
                    s.sourceName = source;
                    album.setSource(s);
                }
                break;

            case "cModifiedDate":
                album.cModifiedTime = in.Z();
                break;

            case "modifiedDate":
                // Scaled by 1000, while "modifiedTime" in the subclasses is stored as read: 12
                // becomes 12000.
                album.durationSeconds = in.Z() * 1000;
                break;

            case "playItemMode":
                album.status = in.V();
                break;

            case "privacy":
                album.privacy = in.V();
                break;

            case "plays":
                album.playCount = in.Z();
                break;

            case "link": {
                String linkImg = MediaUtils.readImageUrl(in);
                album.link = linkImg;
                break;
            }

            case "isAlbum":
                album.isHd = in.P();
                break;

            case "isSingle":
                album.explicit = in.P();
                break;

            case "isPersonalized":
                album.isRemix = in.P();
                break;

            case "isPlayAllShuffle":
                album.enabled = in.P();
                break;

            case "releaseDate":
                album.artistNames = in.e0();
                break;

            case "releaseTime":
                album.updatedTime = in.Z();
                break;

            // Both spellings append to the same list, which is created on the first artist. An
            // empty array leaves artists null.
            case "artist":
            case "artists": {
                new ArtistTypeAdapter<>();
                in.c();
                while (in.F()) {
                    ZingArtist artist = ArtistTypeAdapter.readArtist(in);

                    if (album.artists == null) {
                        album.artists = new ArrayList<>();
                    }
                    album.artists.add(artist);
                }
                in.i();
                break;
            }

            case "username": {
                String userName = in.e0();
                album.creator.creatorId = userName;
                break;
            }

            case "userId": {
                String userId = in.e0();
                album.creator.creatorTitle = userId;
                break;
            }

            case "euId": {
                String creatorName = in.e0();
                album.setCreatorName(creatorName);
                break;
            }

            case "relatedId": {
                String relatedId = in.e0();
                SourceInfo src = album.source;
                if (src != null) {
                    src.sourceId = relatedId;
                } else {
                    src = new SourceInfo();
                    src.sourceId = relatedId;
                    album.setSource(src);
                }
                break;
            }

            // Both spellings fill typeId.
            case "totalSongs":
            case "totalSong": {
                album.typeId = in.V();
                break;
            }

            case "art":
                String artists = MediaUtils.readArtistNames(in);
                album.shareUrl = artists;
                break;

            // Setting coverUrl here, or shareUrl under "art", turns off the artist-name fallback
            // in b.
            case "artId":
                album.coverUrl = in.e0();
                break;

            case "gName": {
                String names = MediaUtils.readArtistNames(in);
                album.genreNames = names;
                break;
            }

            case "gId":
                album.genreIds = in.e0();
                break;

            case "contentOwner":
                album.smallThumbnail = in.e0();
                break;

            case "isOfficial":
                album.isOfficial = in.P();
                break;

            case "isLib":
                album.isPremium = in.P();
                break;

            default:
                in.m0();
        }
    }

    @Override
    public T b(ob0 in) throws IOException {
        // Always builds a plain ZingAlbum, whatever T is.
        ZingAlbum album = new ZingAlbum();
        in.e();
        while (in.F()) {
            String field = in.a0();

            if (MediaUtils.skipIfNull(in)) {
                continue;
            }

            readField(in, album, field);
        }
        in.j();

        // The fallback applies only when neither "art" nor "artId" was set: artists A and B give
        // shareUrl "A, B". Without artists, shareUrl stays null.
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
