package unnamed;

/** Told which item got focus in a tab's rows, so the screen behind can follow its artwork. */
public interface UpdateBgCallback {
    void onItemClick(Artwork item);
}
