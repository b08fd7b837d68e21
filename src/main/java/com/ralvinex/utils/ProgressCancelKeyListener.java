package com.ralvinex.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.ArrayList;

final class ProgressCancelKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 1.初始化
			if (YpfUtils.actionCancelStack == null) {
				YpfUtils.actionCancelStack = new ArrayList();
			} else {
				YpfUtils.actionCancelStack.clear();
			}
			// 2.如果actionStack存在内容则清空并保存到actionCancelStack
			if (YpfUtils.actionStack != null && YpfUtils.actionStack.size() > 0) {
				YpfUtils.actionCancelStack.addAll(YpfUtils.actionStack);
				YpfUtils.actionStack.clear();
			}
			YpfUtils.progressNum = 0;
			YpfUtils.actionStack = null;
			YpfUtils.dismissProgress();
			return true;
		}
		return false;
	}
}
