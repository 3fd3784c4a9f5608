/*
 * Serializable base record for content items; mTitleResource, boxType and internalPostion default
 * to -1, and canFocusOnView defaults to true.
 */
package com.quadeno.zingtv.data.model;

import java.io.Serializable;

public class Base implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String mId;
    protected String mTitle = "";
    protected int mTitleResource = -1;
    protected String mLink;
    protected String mThumbnail;
    protected boolean mRequirePremium;
    public int boxType = -1;
    public int internalPostion = -1;
    public boolean canFocusOnView = true;
}
