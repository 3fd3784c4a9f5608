/*
 * Mutable holder of three public int counts, each starting at zero.
 */
package com.dorrivo.model;

public final class Counters {

    public int first;
    public int second;
    public int third;

    public Counters() {

    }

}
