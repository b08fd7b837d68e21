/*
 * Holds the single ResourceUtils instance, built through its byte constructor.
 */
package com.dalvolin.utils;

/**
 * 单例持有类
 */
final class ResourceHolder {
	static ResourceUtils instance = new ResourceUtils((byte) 0);
}
