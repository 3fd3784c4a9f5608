/*
 * Names four banner sizes and maps each to a short string code.
 */
package com.dorrivo.ads;

public enum ZAdsBannerSize {
	
	R31_RECTANGLE, R169_RECTANGLE, MEDIUM_RECTANGLE, FULL_PAGE;

	/**
	 * The order must match the constants, since toString indexes by ordinal: MEDIUM_RECTANGLE
	 * (ordinal 2) gives "medium".
	 */
	private static final String[] ARRAYS	= {"r31rect", "r169rect", "medium", "fullpage"};
	
	public static String toString(ZAdsBannerSize size) {
		return ARRAYS [size.ordinal ()];
	}
	
}
