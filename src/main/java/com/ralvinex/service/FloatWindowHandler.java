package com.ralvinex.service;

import android.os.Handler;
import android.os.Message;

import com.ralvinex.utils.AnimUtils;

/**
 * Runs the service's message codes: 200 polls visibility, 100/50/150 fade out after choosing an
 * image for fadeEndDrawable, 900 rotates the button, and 500 dims it.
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
		case FloatWindowService.HANDLE_CHECK_ACTIVITY:
			// Keeps the window attached only while this app is in front, and re-checks every
			// second until this message is removed.
			if (service.isAppInForeground()) {
				if (!service.isAdded) {
					service.addView(service.floatView, FloatWindowService.params);
				}
			} else {
				if (service.isAdded) {
					service.removeView(service.floatView);
					service.isAdded = false;
				}
			}
			service.mHandler.sendEmptyMessageDelayed(FloatWindowService.HANDLE_CHECK_ACTIVITY, 1000);
			break;

		case FloatWindowService.HANDLE_SWITCH_PIC_HALF:
			service.fadeEndDrawable = service.tfloat;
			AnimUtils.animate(service.floatViewHome, 0.0f, new FadeOutCallback(service, (byte) 0), 200);
			break;

		case FloatWindowService.HANDLE_SWITCH_PIC_HALF_LEFT:
			service.fadeEndDrawable = service.drawable_right;
			AnimUtils.animate(service.floatViewHome, 0.0f, new FadeOutCallback(service, (byte) 0), 200);
			break;

		case FloatWindowService.HANDLE_SWITCH_PIC_HALF_RIGHT:
			service.fadeEndDrawable = service.drawable_left;
			AnimUtils.animate(service.floatViewHome, 0.0f, new FadeOutCallback(service, (byte) 0), 200);
			break;
		case FloatWindowService.HANDLE_SWITCH_PIC:
			// Rotation happens only while the button is not snapped to an edge.
			if (service.edgeSide == 0) {
				AnimUtils.animate(service.floatViewHome, 90.0f, new RotateCallback(service, (byte) 0), 1000);
			}
			break;
		case FloatWindowService.HANDLE_ALPHA:
			service.floatViewHome.setAlpha(80);

			break;
		}
	}
}
