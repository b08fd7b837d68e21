package com.ralvinex.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralvinex.utils.YpfUtils;

/**
 * Keeps every SDK activity on YpfUtils' activity stack while it lives.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YpfUtils.addToStack(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YpfUtils.popFromStack(this);
	}
}
