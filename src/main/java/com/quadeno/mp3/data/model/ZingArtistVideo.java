/*
 * Declares a ZingVideo subclass that adds no fields or behaviour of its own.
 */
package com.quadeno.mp3.data.model;

public class ZingArtistVideo extends ZingVideo {
}
