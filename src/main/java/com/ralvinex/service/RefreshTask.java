package com.ralvinex.service;

/**
 * Body of the thread started after the views are built. Once DelayedRunnable (or onDestroy) has
 * set sleepOver, it asks the handler for a turn (900) every 3000 ms; each turn ends in
 * RotateCallback, which shows service.next(). The turns stop when next() has gone round all the
 * pictures (switchEnd), the window is hidden or the service destroyed (switchEnd) or the button
 * is touched (switching false); then the button is dimmed (500).
 */
final class RefreshTask implements Runnable {
	final FloatWindowService service;

	/**
	 * The byte only tells this constructor apart; it is not used.
	 */
	RefreshTask(FloatWindowService floatWindowService, byte marker) {
		service = floatWindowService;
	}

	@Override
	public final void run() {
		try {
			while (!service.sleepOver) {
				Thread.sleep(500);
			}
			// A turn takes 2000 ms: 1000 ms out to 90 degrees, 1000 ms back in.
			while (service.switching && !service.switchEnd) {
				service.mHandler.sendEmptyMessage(FloatWindowService.HANDLE_SWITCH_PIC);
				Thread.sleep(3000);
			}
		} catch (InterruptedException e) {
		}
		service.mHandler.sendEmptyMessage(FloatWindowService.HANDLE_ALPHA);
	}
}
