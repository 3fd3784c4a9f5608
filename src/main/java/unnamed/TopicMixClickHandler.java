/*
 * Tags a clicked topic-mix item with source "hGenre" and dispatches it. The "@VIEW_MORE_ID@" item
 * sends OPEN_CATEGORY with null data, any other item opens as a mix item and logs the click, and a
 * null item is ignored.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.quadeno.mp3.data.model.CateTopicMix;
import com.quadeno.mp3.data.model.Home;

public final class TopicMixClickHandler extends ClickHandler<CateTopicMix> {

    @Override
    public void bindItem(CateTopicMix item, int position, Home home, RecyclerView view) {
        if (item != null) {
            MediaListUtils.setTag(item, "hGenre");

            if ("@VIEW_MORE_ID@".equals(item.getId())) {
                dispatchAction(view, null, FragmentAction.ActionType.OPEN_CATEGORY);
            } else {
                dispatchAction(view, item, FragmentAction.ActionType.OPEN_CATEGORY_MIX_ITEM);
                PlaybackLogger.logClickHomeTheme(item.getId(), item.title);
            }
        }
    }
}
