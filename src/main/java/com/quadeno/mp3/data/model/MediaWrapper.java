/*
 * Generic ZingBase subclass whose type parameters are bounded by ZingSong and ZingVideo; it has no
 * members.
 */
package com.quadeno.mp3.data.model;

public class MediaWrapper<S extends ZingSong, E extends ZingVideo> extends ZingBase {
}
