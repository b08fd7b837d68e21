/*
 * Package-visible defaults: two retries, enabled, and mode ModeType.TYPE_FIRST.
 */
package com.dalvolin.utils;

public final class DefaultSettings {
	int maxRetries = 2;
	boolean enabled = true;
	int mode = ModeType.TYPE_FIRST;
}
