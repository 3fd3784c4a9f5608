/*
 * Serializable subtitle settings with four subtitle source strings; mSubIndex starts at -1,
 * mShowBackground at true and mPos at 100.
 */
package com.quadeno.zingtv.data.model;

import java.io.Serializable;

public class SubTitle implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mSubIndex = -1;
    private String mViSub;
    private String mViSubVTT;
    private String mEnSub;
    private String mEnSubVTT;
    private boolean mShowBackground = true;
    private int mPos = 100;
}
