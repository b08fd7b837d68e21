package com.ralvinex.service;

import android.view.animation.Animation;

/**
 * Ends the fade of messages 100/50/150: the home button shows the image the handler chose for
 * fadeEndDrawable, at full alpha again.
 */
final class FadeOutCallback implements Animation.AnimationListener {
	final FloatWindowService service;

	FadeOutCallback(FloatWindowService floatWindowService, byte marker) {
		service = floatWindowService;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onAnimationEnd(Animation animation) {
		// The faded state is kept by fillAfter until it is cleared here.
		service.floatViewHome.clearAnimation();
		service.floatViewHome.setImageDrawable(service.fadeEndDrawable);
		service.floatViewHome.setAlpha(255);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
