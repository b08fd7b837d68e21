package com.ralvinex.utils;

import android.os.CountDownTimer;

final class ProgressTimeoutTimer extends CountDownTimer {
	ProgressTimeoutTimer() {
		super(30000L, 30000L);
	}

	/**
	 * 倒数计时结束时执行的操作
	 */
	@Override
	public final void onFinish() {
		YpfUtils.progressNum = 0;
		YpfUtils.dismissProgress();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
