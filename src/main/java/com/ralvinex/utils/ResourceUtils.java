package com.ralvinex.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtils {
	private static Context appContext;

	private static Resources resources;

	private static String packageName;

	private ResourceUtils() {

	}

	ResourceUtils(byte marker) {
		this();
	}

	public static int getResourceId(Context context, String variableType,
			String variableName) {
		ResourceUtils instance = ResourceUtilsHolder.instance;
		if (context != null) {
			appContext = context.getApplicationContext();
			resources = appContext.getResources();
			packageName = appContext.getPackageName();
		}

		int resourceId = 0;
		if (resources != null) {
			resourceId = resources.getIdentifier(variableName, variableType,
					packageName);
		}

		return resourceId;
	}

}
