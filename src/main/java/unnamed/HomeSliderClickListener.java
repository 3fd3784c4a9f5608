/*
 * Handles a click on a home slider banner by routing on the text of its link. The path segment
 * picks the target: album or playlist, video clip, artist, song, topic, genre, or any other http
 * link. extractId pulls the id out of the link. Each branch then builds a minimal model object
 * tagged "hSlider" and dispatches a fragment action, or notifies listeners, and logs the banner
 * type. A link whose id cannot be extracted, or one that matches no pattern and does not start
 * with http, does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.Home;
import com.quadeno.mp3.data.model.ZingAlbum;
import com.quadeno.mp3.data.model.ZingArtist;
import com.quadeno.mp3.data.model.ZingBase;

public final class HomeSliderClickListener extends ClickHandler {

    @Override
    public final void bindItem(Object data, int adapterPos, Home home, RecyclerView view) {
        // Data that is not a ZingBase throws ClassCastException. A null banner, or one without a
        // link, returns with no action.
        ZingBase base = (ZingBase) data;
        if (base == null || TextUtils.isEmpty(base.link)) {
            return;
        }

        String link = base.link;
        // The checks run in order, so a link that matches several patterns takes the first
        // matching branch.
        if ((link.contains("/album/") || link.contains("/playlist/"))) {
            String id = extractId(link);
            if (!TextUtils.isEmpty(id)) {
                // Only the title, the thumbnail and the extracted id are copied into the album.
                ZingAlbum album = new ZingAlbum();
                album.title = base.title;
                album.thumbnail = base.thumbnail;
                album.id = id;
                MediaListUtils.setTag(album, "hSlider");
                dispatchAction(view, album, FragmentAction.ActionType.OPEN_PLAYLIST_DETAIL);
                PlaybackLogger.logClickHomeBanner("Album");
            }
        } else if (link.contains("/video-clip/")) {
            String id = extractId(link);
            if (!TextUtils.isEmpty(id)) {
                // Video clips and songs take the same listener action with the same tag. Only the
                // logged banner type differs.
                notifyListeners(ItemActionListener.ItemActionType.ACTION_COLLECTION_OPEN, "hSlider", id);
                PlaybackLogger.logClickHomeBanner("MV");
            }
        } else if (link.contains("/nghe-si/")) {
            String id = extractId(link);
            if (!TextUtils.isEmpty(id)) {
                ZingArtist artist = new ZingArtist();
                // The extracted artist id is stored in bio rather than id.
                artist.bio = id;
                MediaListUtils.setTag(artist, "hSlider");
                dispatchAction(view, artist, FragmentAction.ActionType.OPEN_ARTIST_DETAIL_FROM_HOME);
            }
        } else if (link.contains("/bai-hat/")) {
            String id = extractId(link);
            if (!TextUtils.isEmpty(id)) {
                notifyListeners(ItemActionListener.ItemActionType.ACTION_COLLECTION_OPEN, "hSlider", id);
                PlaybackLogger.logClickHomeBanner("Song");
            }
        } else if (link.contains("/chu-de/")) {
            String id = extractId(link);
            if (!TextUtils.isEmpty(id)) {
                CateTopicMix topicMix = new CateTopicMix();
                // Topic links use type 1 and genre links use type 2, with the same
                // OPEN_CATEGORY_MIX_ITEM action.
                topicMix.setType(1);
                topicMix.id = id;
                MediaListUtils.setTag(topicMix, "hSlider");
                dispatchAction(view, topicMix, FragmentAction.ActionType.OPEN_CATEGORY_MIX_ITEM);
                PlaybackLogger.logClickHomeBanner("Category");
            }
        } else if (link.contains("/the-loai-album/") || link.contains("/the-loai-video/")) {
            String id = extractId(link);
            if (!TextUtils.isEmpty(id)) {
                CateTopicMix topicMix = new CateTopicMix();
                topicMix.setType(2);
                topicMix.id = id;
                MediaListUtils.setTag(topicMix, "hSlider");
                dispatchAction(view, topicMix, FragmentAction.ActionType.OPEN_CATEGORY_MIX_ITEM);
                PlaybackLogger.logClickHomeBanner("Topic");
            }
        } else if (link.startsWith("http")) {
            // Any other web link is wrapped in an ACTION_VIEW intent and passed to listeners
            // instead of being opened here.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            notifyListeners(ItemActionListener.ItemActionType.ACTION_CHART_OPEN, intent);
            PlaybackLogger.logClickHomeBanner("Web");
        }
    }

    /**
     * Example: for a link ending in /nghe-si/abc/more, the artist branch returns abc. For one
     * ending in /album/Name/XYZ123.html, the generic branch returns XYZ123, the text between the
     * last slash and the first dot after it.
     */
    private static String extractId(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        if (link.contains("/nghe-si/")) {
            String keyword = "nghe-si/";
            String id = link.substring(link.indexOf(keyword) + keyword.length());
            if (id.contains("/")) {
                return id.substring(0, id.indexOf("/"));
            } else {
                return id;
            }
        }

        // A link with no dot after its last slash, such as one ending in /XYZ123, yields null, and
        // the caller then does nothing.
        int lastIndex = link.lastIndexOf('/');
        int extensionIndex = -1;
        if (lastIndex != -1) {
            extensionIndex = link.indexOf('.', lastIndex);
        }

        String id = null;
        if (lastIndex != -1 && extensionIndex != -1 && lastIndex < extensionIndex) {
            id = link.substring(lastIndex + 1, extensionIndex);
        }

        return id;
    }
}
