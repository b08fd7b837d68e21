/*
 * Cancels the shared toast and clears it so the next show recreates it.
 */
package com.dalvolin.utils;

final class ToastCanceler implements Runnable {
	@Override
	public final void run() {
		ToastUtils.toast.cancel();
		ToastUtils.toast = null;
	}
}
