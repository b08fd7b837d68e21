/*
 * Integer mode constants 1 and 2; DefaultSettings starts from TYPE_FIRST.
 */
package com.dalvolin.utils;

public final class ModeType {

	protected ModeType() {
	}

	public static final int TYPE_FIRST = 1;

	public static final int TYPE_SECOND = 2;

	private static final int[] VALUES = { TYPE_FIRST, TYPE_SECOND };

}
