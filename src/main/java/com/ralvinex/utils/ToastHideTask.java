package com.ralvinex.utils;

final class ToastHideTask implements Runnable {
	@Override
	public final void run() {
		ToastUtils.toast.cancel();
		ToastUtils.toast = null;
	}
}
