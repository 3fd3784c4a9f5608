package com.quadeno.mp3.adapter;

import com.quadeno.mp3.data.model.ZingRealTimeSong;
import com.quadeno.mp3.data.model.ZingSong;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils2;
import unnamed.ob0;
import unnamed.ub0;

/**
 * Read-only: both write methods do nothing.
 */
public class RealTimeSongTypeAdapter extends SongTypeAdapter2 {

    @Override
    public final void c(final ub0 out, final Object song) throws IOException {
        // not implemented
    }

    @Override
    public final void writeSong(final ZingSong realTimeSong) throws IOException {
        // not implemented
    }

    /**
     * Chart-specific keys are handled here. Every other key goes to the inherited readField, so
     * common song fields fill the same object.
     */
    @Override
    public final ZingRealTimeSong b(final ob0 in) throws IOException {
        // This reader does not check for a null value before the object.
        final ZingRealTimeSong realTimeSong = new ZingRealTimeSong();
        in.e();
        while (in.F()) {
            final String nextName = in.a0();
            if (MediaUtils2.skipIfNull(in)) {
                continue;
            }
            switch (nextName) {
                case "artAvatar":
                    realTimeSong.artistAvatar = MediaUtils2.buildThumbUrl(4358, in.e0());
                    break;
                case "peaks":
                    realTimeSong.realTimeScore = in.V();
                    break;
                case "posStatus":
                    realTimeSong.chartRank = in.V();
                    break;
                // scores always gets a new list, so an empty array gives an empty timeline rather
                // than null. Values keep their stream order.
                case "scores":
                    final ArrayList<Integer> array = new ArrayList<>();
                    in.c();
                    while (in.F()) {
                        array.add(in.V());
                    }
                    in.i();
                    realTimeSong.timeline = array;
                    break;
                default:
                    readField(in, realTimeSong, nextName);
                    break;
            }
        }
        in.j();
        return realTimeSong;
    }
}
