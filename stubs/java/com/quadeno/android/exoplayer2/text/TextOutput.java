// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.text;

import java.util.List;

public interface TextOutput {
    void onCues(List<Cue> cues);
}
