/*
 * Creates a Drawable from a file path given relative to the AssetStorage resource directory, and
 * returns null if anything fails.
 */
package com.dorrivo.render;

import android.graphics.drawable.Drawable;

import com.dorrivo.storage.AssetStorage;

public class DrawableLoader {

    public static Drawable loadDrawable(String path) {
        Drawable d = null;

        try {
            d = Drawable.createFromPath(AssetStorage.getInstance().getResourceDir() + path);
        } catch (Exception e) {

        }

        return d;
    }
}
