// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.metadata.id3;

import com.quadeno.android.exoplayer2.metadata.Metadata;

/** Attached picture (cover art) of an ID3 tag. */
public final class ApicFrame implements Metadata.Entry {
    public final byte[] pictureData;

    public ApicFrame(byte[] pictureData) {
        this.pictureData = pictureData;
    }
}
