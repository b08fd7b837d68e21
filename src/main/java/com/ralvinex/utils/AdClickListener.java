/*
 * On click, parses the stored link into a Uri and starts an ACTION_VIEW intent from the held
 * context, so the system chooses the app that opens it.
 */
package com.ralvinex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralvinex.bean.LoginAccount;

/**
 * 退出框广告图的点击: 打开广告链接(getPassword; getUsername 是图片地址)
 */
final class AdClickListener implements View.OnClickListener {
	private final LoginAccount ad;

	private final Context context;

	AdClickListener(LoginAccount ad, Context context) {
		this.ad = ad;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getPassword()));
		context.startActivity(intent);
	}
}
