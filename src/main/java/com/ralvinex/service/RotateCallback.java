package com.ralvinex.service;

import android.view.animation.Animation;

/**
 * Ends the first half of a turn (message 900): with the button edge-on, the next picture is put
 * in and HomeRotateRunnable turns it back from -90 to 0 degrees.
 */
final class RotateCallback implements Animation.AnimationListener {
	final FloatWindowService service;

	RotateCallback(FloatWindowService floatWindowService, byte marker) {
		service = floatWindowService;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		service.floatViewHome.setImageDrawable(service.next());
		service.mHandler.post(new HomeRotateRunnable(service));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
