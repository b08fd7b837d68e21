package com.ralvinex.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public final class AnimUtils {

	private AnimUtils() {
	}

	/**
	 * Turns the view about its vertical axis from 0 to degrees while fading it out, and keeps the
	 * end state (fillAfter) for the listener to replace. With 0 degrees it is a plain fade out;
	 * with 90 the view ends edge-on.
	 */
	public static void animate(View view, float degrees,
			Animation.AnimationListener listener, long duration) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new Rotate3dAnimation(0, degrees, view.getWidth() / 2.0f,
				view.getHeight() / 2.0f, true));
		set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		set.setDuration(duration);
		set.setFillAfter(true);
		set.setAnimationListener(listener);
		view.startAnimation(set);
	}
}
