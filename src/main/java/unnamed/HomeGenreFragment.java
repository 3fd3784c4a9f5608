/*
 * A mix grid variant that enables auto scroll and auto load more, and tags selected mixes "hGenre"
 * instead of "dGenre"; newInstance2 sets the type.
 */
package unnamed;

import com.quadeno.mp3.data.model.CateTopicMix;

public final class HomeGenreFragment extends MixListFragment {

  public static HomeGenreFragment newInstance2(int type) {
    HomeGenreFragment frag = new HomeGenreFragment();
    frag.type = type;
    return frag;
  }

  @Override
  protected final boolean isAutoScrollEnabled() {
    return true;
  }

  @Override
  protected final void onMixSelected(CateTopicMix item) {
    if (item != null) MediaListUtils.setTag(item, "hGenre");
  }

  @Override
  public final boolean isAutoLoadMore() {
    return true;
  }
}
