/*
 * Serializable list of link strings with a delay time; the list starts empty and isSubmited starts
 * false.
 */
package com.quadeno.zingtv.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class TrackLink implements Serializable {
    private static final long serialVersionUID = 1L;
    private int mDelayTime;
    private ArrayList<String> mLinks = new ArrayList<String>();
    public boolean isSubmited = false;
}
