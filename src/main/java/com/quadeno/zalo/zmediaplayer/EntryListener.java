/*
 * Player listener bound to one MultiPlayer entry; on dispose it only touches the entry, which
 * throws NullPointerException if entry is null.
 */
package com.quadeno.zalo.zmediaplayer;

import unnamed.PlayerListener;

public final class EntryListener extends PlayerListener {

    public final MultiPlayer.PlayerEntry entry;

    public EntryListener(MultiPlayer.PlayerEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onDispose() {
        entry.getClass();
    }
}
