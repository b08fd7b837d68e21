package com.ralvinex.utils;

import android.os.CountDownTimer;

final class ExitAppTimer extends CountDownTimer {
	ExitAppTimer() {
		super(900000L, 900000L);
	}

	/**
	 * 倒数计时结束时执行的操作
	 */
	@Override
	public final void onFinish() {
		// cancel定时任务
		YpfUtils.stopExitAppTimer();
		YpfUtils.exitApp(YpfUtils.getCurrentContext());
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
