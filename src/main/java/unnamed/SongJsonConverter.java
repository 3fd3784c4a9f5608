/*
 * Turns a song into a flat JSONObject, with one short key per field. If a put throws
 * JSONException, filling stops at that field and the trace is printed. The partly filled object is
 * then returned rather than an exception being thrown.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingSong;

import org.json.JSONException;
import org.json.JSONObject;

public final class SongJsonConverter {
    public static JSONObject toJson(ZingSong song) {
        JSONObject json = new JSONObject();

        try {
            // Keys do not always echo the field names (vn holds restricted, moDate holds
            // fileSize), so anything that reads this JSON must use the same keys. A null field
            // value removes the key rather than storing null.
            json.put("id", song.getId());
            json.put("zId", song.fallbackId);
            json.put("ttl", song.title);
            json.put("desc", song.subtitle);
            json.put("thumb", song.thumbnail);
            json.put("bigThumb", song.bigThumbnail);
            json.put("link", song.link);
            json.put("art", song.artist);
            json.put("artId", song.artistId);
            json.put("vn", song.restricted);
            json.put("alb", song.albumTitle);
            json.put("albId", song.albumId);
            json.put("albThumb", song.thumbnailUrl);
            json.put("videoThumb", song.videoThumbnail);
            json.put("g", song.composer);
            json.put("gid", song.producer);
            json.put("co", song.releaseDate);
            json.put("rel", song.duration);
            json.put("lrc", song.lrcPath);
            json.put("ofl", song.official);
            json.put("fav", song.isLiked());
            json.put("hasVi", song.hasVideo);
            json.put("has64", song.hot);
            json.put("has320", song.isNew);
            json.put("hasLl", song.free);
            json.put("st", song.quality);
            json.put("dSt", song.sourceType);
            json.put("sSt", song.playMode);
            json.put("noAd", song.noAds);
            json.put("moDate", song.fileSize);
            json.put("wrapperFromVideo", song.wrapperFromVideo);
            // These two keys carry the source tag and the pid that
            // MediaListUtils.setTagForAllSongs writes into sourceKey and lyricId.
            json.put("s_source", song.sourceKey);
            json.put("s_pid", song.lyricId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
