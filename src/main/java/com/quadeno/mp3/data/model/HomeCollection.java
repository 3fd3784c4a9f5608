/*
 * ZingBase subclass with no members of its own; it only inherits.
 */
package com.quadeno.mp3.data.model;

public class HomeCollection extends ZingBase {
}
