package com.ralvinex.service;

import android.os.Handler;
import android.os.Message;

import com.ralvinex.utils.AnimUtils;

/**
 * Runs the service's message codes: 200 polls visibility, 100/50/150 fade out after choosing an
 * image for dr, 900 rotates the button, and 500 dims it.
 */
final class FloatWindowHandler extends Handler {
	final FloatWindowService service;

	FloatWindowHandler(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// check whether the float window should be shown
		case 200:
			// Keeps the window attached only while this app is in front, and re-checks every
			// second until message 200 is removed.
			if (service.isOutside()) {
				if (!service.isAdded) {
					service.addView(service.floatView, FloatWindowService.params);
				}
			} else {
				if (service.isAdded) {
					service.removeView(service.floatView);
					service.isAdded = false;
				}
			}
			service.mHandler.sendEmptyMessageDelayed(200, 1000);
			break;

		case 100:
			service.dr = service.tfloat;
			AnimUtils.animate(service.floatViewHome, 0.0f, new FadeOutCallback(service, (byte) 0), 200);
			break;

		case 50:
			service.dr = service.drawable_right;
			AnimUtils.animate(service.floatViewHome, 0.0f, new FadeOutCallback(service, (byte) 0), 200);
			break;

		case 150:
			service.dr = service.drawable_left;
			AnimUtils.animate(service.floatViewHome, 0.0f, new FadeOutCallback(service, (byte) 0), 200);
			break;
		case 900:
			// Rotation happens only while the button is not snapped to an edge.
			if (service.bool_hide == 0) {
				AnimUtils.animate(service.floatViewHome, 90.0f, new RotateCallback(service, (byte) 0), 1000);
			}
			break;
		case 500:
			service.floatViewHome.setAlpha(80);

			break;
		}
	}
}
