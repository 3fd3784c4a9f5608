package unnamed;

import com.quadeno.android.exoplayer2.trackselection.TrackSelection;

public final class TrackSelectionSupport {
    /** Adaptive track selection factory handed to the track selector. */
    public static final class TrackSelectionFactory implements TrackSelection.Factory {
    }
}
