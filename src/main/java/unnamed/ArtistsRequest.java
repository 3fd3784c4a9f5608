package unnamed;

/** Paging of one My Music list request: start index and count. */
public final class ArtistsRequest {
    public int start;
    public int count;
}
