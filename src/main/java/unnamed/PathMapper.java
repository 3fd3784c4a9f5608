package unnamed;

/**
 * Maps the path reply into a ParcelableList through HomeToListMapper.
 */
final class PathMapper implements btz.c {
    final VideoListFragment fragment;

    PathMapper(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public final Object at(Object o) {
        btz obHome = (btz) o;
        return obHome.a(new HomeToListMapper(this));
    }
}
