/*
 * Holds one shared pending data source, a URI plus cache key: updateDataSource stores both and
 * raises a flag, a consumer polls isSourceInvalid, reads the fields, then calls sourceUpdate to
 * clear the flag.
 */
package com.quadeno.android.exoplayer2;

import android.net.Uri;

/**
 * Holds the data source to switch to and flags it as invalid until the change has been applied.
 */
public class DatasourceControl {

    volatile boolean isSourceInvalid;
    public Uri mUri;
    public String cacheKey;

    static DatasourceControl mController;

    public static DatasourceControl getInstance() {
        if (mController == null) {
            synchronized (DatasourceControl.class) {
                // Checked again under the lock so threads racing past the first check create only
                // one instance.
                if (mController == null) {
                    mController = new DatasourceControl();
                }
            }
        }
        return mController;

    };

    public synchronized boolean isSourceInvalid() {
        return isSourceInvalid;
    }

    public synchronized void sourceUpdate() {
        isSourceInvalid = false;
    }

    public void updateDataSource(Uri mUri, String cacheKey) {
        this.mUri = mUri;
        this.cacheKey = cacheKey;
        // The flag is raised only after both fields are assigned.
        synchronized (this) {
            isSourceInvalid = true;
            return;
        }
    }
}
