/*
 * Mutable holder of one public list of untyped items, created empty.
 */
package com.dorrivo.model;

import java.util.ArrayList;

public final class ItemList {

    public ArrayList<Object> items = new ArrayList<Object>();

    public ItemList() {

    }

}
