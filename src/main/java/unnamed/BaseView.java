package unnamed;

/** A screen a handler reports back to; each screen's contract (SearchContract, AlbumView...) adds its calls. */
public interface BaseView {
}
