/*
 * g returns one string and g.a returns a list of strings; c collects both on destroy.
 */
package com.zhuinden.simplestack;

import java.util.List;

public interface g
{
    String a();

    public interface a
    {
        List<String> a();
    }
}
