/*
 * Declares a ZingAlbum subclass that adds no fields or behaviour of its own.
 */
package com.quadeno.mp3.data.model;

public class ZingArtistAlbum extends ZingAlbum {
}
