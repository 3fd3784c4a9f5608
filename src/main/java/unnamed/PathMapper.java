/*
 * Turns a stream of Home responses into ParcelableList streams by flat-mapping each through
 * HomeToListMapper, which reads this transformer's fragment.
 */
package unnamed;

final class PathMapper implements rx.Observable.Transformer {
    final VideoListFragment fragment;

    PathMapper(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public final Object call(Object o) {
        rx.Observable obHome = (rx.Observable) o;
        return obHome.flatMap(new HomeToListMapper(this));
    }
}
