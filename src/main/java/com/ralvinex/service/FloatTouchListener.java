/*
 * Drags the floating window by offsetting the shared params by the finger's travel since touch
 * down. Near either screen edge it pins x, sets the service's edgeSide and posts an image message
 * to the service handler. Returning isMoved consumes a drag of over 5 px, so the view's click
 * listener does not fire.
 */
package com.ralvinex.service;

import android.view.MotionEvent;
import android.view.View;

import com.ralvinex.utils.DisplayUtils;

final class FloatTouchListener implements View.OnTouchListener {
	final FloatWindowService service;

	FloatTouchListener(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	/**
	 * Raw finger coordinates and the window position at touch down; each move applies start plus
	 * travel.
	 */
	int downX, downY, startX, startY;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			service.switching = false;

			downX = (int) event.getRawX();
			downY = (int) event.getRawY();

			startX = FloatWindowService.params.x;
			startY = FloatWindowService.params.y;

			service.isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			int moveY = (int) event.getRawY();

			int tempX = moveX;

			// snap to the left or right edge when dragged close to it
			if (tempX <= service.space + 10) {
				service.mHandler.sendEmptyMessage(FloatWindowService.HANDLE_SWITCH_PIC_HALF_LEFT);
				service.edgeSide = -1;
				// If space is 120 px, a raw x of 130 or less pins x to 0, so params.x becomes
				// startX minus downX.
				tempX = 0;
			} else if (service.screenWidth - tempX <= service.space + 10) {
				service.mHandler.sendEmptyMessage(FloatWindowService.HANDLE_SWITCH_PIC_HALF_RIGHT);

				service.edgeSide = 1;
				if (Math.abs(moveX - downX) > 5 || Math.abs(moveY - downY) > 5) {
					service.isMoved = true;
				}
				// Near the right edge, x is pinned to the real screen width and edgeSide becomes
				// 1.
				tempX = DisplayUtils.getRealScreenWidth(FloatWindowService.wm);

			} else {
				if (service.edgeSide != 0) {
					service.edgeSide = 0;
					service.mHandler.sendEmptyMessage(FloatWindowService.HANDLE_SWITCH_PIC_HALF);
				}
			}
			moveX = tempX;

			int deltaX = moveX - downX;
			int deltaY = moveY - downY;
			FloatWindowService.params.x = startX + deltaX;
			FloatWindowService.params.y = startY + deltaY;
			FloatWindowService.wm.updateViewLayout(service.floatView, FloatWindowService.params);
			if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {
				service.isMoved = true;
			}
			break;

		case MotionEvent.ACTION_UP:
			service.switching = false;
			break;
		case MotionEvent.ACTION_OUTSIDE:
			// Outside touches arrive because the service sets FLAG_WATCH_OUTSIDE_TOUCH; they run
			// the home button's click handler.
			service.home.performClick();
			break;
		}
		return service.isMoved;
	}
}
