// Stand-in for the renamed ExoPlayer fork (com.quadeno.android.exoplayer2), which is not available: only the members the app calls.
package com.quadeno.android.exoplayer2.upstream;

/** Counts bytes only; the stand-in player allocates as it "buffers". */
public final class DefaultAllocator implements Allocator {
    public final int individualAllocationSize;
    private int targetBufferSize;
    private int allocated;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }

    public synchronized void reset() {
        allocated = 0;
        targetBufferSize = 0;
    }

    public synchronized void setTargetBufferSize(int targetBufferSize) {
        this.targetBufferSize = targetBufferSize;
    }

    public synchronized void allocate(int bytes) {
        allocated += bytes;
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocated;
    }
}
