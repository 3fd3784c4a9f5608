/*
 * An empty final class that implements e.b and adds no members.
 */
package com.zhuinden.simplestack;

public final class f
        implements e.b
{
}
