/*
 * Plays a one-second 3D flip on the floating home button, easing from a -90 degree turn back to
 * flat around the view's centre, and records the direction in the service's which flag.
 */
package com.ralvinex.service;

import android.view.animation.DecelerateInterpolator;

import com.ralvinex.utils.Rotate3dAnimation;

final class HomeRotateRunnable implements Runnable {

	public HomeRotateRunnable(FloatWindowService floatWindowService) {
		this.service = floatWindowService;
		// Direction is fixed at 1 here, so run always takes the -90 degree branch and clears
		// which.
		direction = 1;
	}

	final FloatWindowService service;

	private final int direction;

	@Override
	public final void run() {

		float centerX = service.floatViewHome.getWidth() / 2.0f;
		float centerY = service.floatViewHome.getHeight() / 2.0f;
		Rotate3dAnimation rotation;

		if (direction == 0) {
			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, false);
			service.which = true;
		} else {
			rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, false);
			service.which = false;
		}

		rotation.setDuration(1000);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		service.floatViewHome.startAnimation(rotation);

	}

}
