/*
 * init installs a handler that wraps whatever default handler was set before it. Each uncaught
 * exception is logged through Logger.e, whatever the debug flag, and then passed on; if no handler
 * was set before, it is only logged.
 */
package com.ralvinex.utils;

import android.app.Application;
import android.util.Log;

/**
 * 未捕获异常: 记录日志后交给原来的处理器
 */
public final class APPCatchException implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous;

	private APPCatchException(Thread.UncaughtExceptionHandler handler) {
		previous = handler;
	}

	public static void init(Application application) {
		Thread.setDefaultUncaughtExceptionHandler(new APPCatchException(Thread.getDefaultUncaughtExceptionHandler()));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.e(Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
