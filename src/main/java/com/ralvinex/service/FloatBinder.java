package com.ralvinex.service;

import android.os.Binder;

/**
 * The binder FloatWindowService returns from onBind. Nothing binds to the service; it is
 * driven by start commands.
 */
final class FloatBinder extends Binder {
	final FloatWindowService service;

	FloatBinder(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}
}
