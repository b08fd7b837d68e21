package com.ralvinex.service;

/**
 * Posted 3000 ms after the views are built. It ends the first wait of RefreshTask, which starts
 * turning the home button only after sleepOver is set.
 */
final class DelayedRunnable implements Runnable {
	final FloatWindowService service;

	DelayedRunnable(FloatWindowService floatWindowService) {
		service = floatWindowService;
	}

	@Override
	public final void run() {
		service.sleepOver = true;
	}
}
