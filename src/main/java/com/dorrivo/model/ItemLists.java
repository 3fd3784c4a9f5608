/*
 * Mutable holder of three separate public lists of untyped objects, each created empty for every
 * instance.
 */
package com.dorrivo.model;

import java.util.ArrayList;

public final class ItemLists {

    public ArrayList<Object> firstList = new ArrayList<Object>();
    public ArrayList<Object> secondList = new ArrayList<Object>();
    public ArrayList<Object> thirdList = new ArrayList<Object>();

    public ItemLists() {

    }

}
