/*
 * Declares a ZingAlbumInfo subclass that adds no fields or behaviour of its own.
 */
package com.quadeno.mp3.data.model;

public class ZingAlbumInfo2 extends ZingAlbumInfo {
}
