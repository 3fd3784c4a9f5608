/*
 * Serializable record of one preloaded media item: source and redirected URLs, quality, preload
 * and content sizes, file path and flags, plus a cache key.
 */
package com.quadeno.zalo.zmediaplayer.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PreloadInfo implements Serializable {
    private static final long serialVersionUID = -6422589818380763305L;

    public String srcUrl;
    public String quality;
    public String redirectedUrl;
    public long preloadSize;
    public long contentLength;
    public String preloadFilePath;
    public boolean fullPreload;
    public boolean isHLS;
    public String customKey;

    /**
     * Falls back to srcUrl when customKey is null or empty, so items sharing a URL without a
     * custom key share a cache key.
     */
    public final String getCacheKey() {
        return TextUtils.isEmpty(customKey) ? srcUrl : customKey;
    }
}
