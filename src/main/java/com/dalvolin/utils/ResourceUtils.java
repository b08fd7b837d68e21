/*
 * Resolves a resource id from its type and name in the application's own package, and caches the
 * application context, Resources and package name in static fields.
 */
package com.dalvolin.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 
 *         <p/>
 *         获取资源工具
 *         <ul>
 *         <li>resourceType(String), resourceName(String) -> 资源id</li>
 *         </ul>
 */
public final class ResourceUtils {

	private static Context appContext;

	private static Resources resources;

	private static String packageName;

	private ResourceUtils() {
	}

	ResourceUtils(byte marker) {
		this();
	}

	public static int getResourceId(Context context, String resourceType, String resourceName){
		ResourceUtils instance = ResourceHolder.instance;

		// A null context reuses the values cached by an earlier call; if nothing is cached yet,
		// resources is null and the result is 0.
		if (context != null) {
			appContext = context.getApplicationContext();
			resources = appContext.getResources();
			packageName = appContext.getPackageName();
		}

		ResourceUtils sameInstance = ResourceHolder.instance;
		int resId = 0;
		// getIdentifier also returns 0 when no resource has that name.
		if (resources != null) {
			resId = resources.getIdentifier(resourceName, resourceType,
					packageName);
		}
		return resId;
	}

}
