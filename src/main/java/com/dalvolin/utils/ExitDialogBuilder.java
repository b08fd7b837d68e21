/*
 * Builds in code, with no layout file, the dialog shown when the user leaves a payment. The title
 * and message are chosen from PayHelper.payResultCode, orderId and money, and below them sit a
 * divider image and a row of two equal-width buttons. Sizes come from DimenUtils, and drawables
 * are looked up by name through ResourceUtils. The dialog is created after its views so that both
 * click listeners can capture it. The left button only dismisses the dialog, and the right one
 * goes through CancelPayClickListener.
 */
package com.dalvolin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalvolin.pay.PayHelper;
import com.ralvinex.utils.DimenUtils;
import com.ralvinex.utils.StringUtils;

public final class ExitDialogBuilder {
	/**
	 * Builds a dialog that can't be cancelled. Only its buttons close it. When
	 * PayHelper.payResultCode is 5000, the title and message depend on whether orderId and money are
	 * empty.
	 */
	public static Dialog createExitDialog(Context context, String orderId, String money) {
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(DimenUtils.getDialogPadding(context), DimenUtils.getDialogPadding(context),
				DimenUtils.getDialogPadding(context), DimenUtils.getDialogPadding(context));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(context);
		title.setLayoutParams(lp);
		title.setGravity(Gravity.CENTER);
		title.setText("确定退出");
		// The title defaults to 确定退出; with result code 5000, an empty orderId shows 提示 and any
		// other orderId shows 支付成功, whatever money holds.
		if (PayHelper.payResultCode == 5000) {
			if (StringUtils.isEmpty(orderId)) {
				title.setText("提示");
			} else {
				title.setText("支付成功");
			}
		}
		title.setTextColor(0xFF5D5D5D);
		title.setTextSize(18);
		container.addView(title);

		TextView msg = new TextView(context);
		msg.setPadding(0, DimenUtils.getMessagePadding(context), 0, DimenUtils.getMessagePadding(context));
		msg.setText("支付尚未完成,您确定放弃此次支付吗?");
		// With code 5000, a non-empty orderId and money give the paid text; for example, money 6
		// and orderId A1 give 已经成功支付6元, then a new line and 订单编号:A1. An empty orderId gives the
		// processing-delay text, and a non-empty orderId with empty money keeps the default
		// question.
		if (PayHelper.payResultCode == 5000) {
			if (StringUtils.isEmpty(orderId) == false && StringUtils.isEmpty(money) == false) {
				msg.setText("已经成功支付" + money + "元," + "\n" + "订单编号:"
						+ orderId);
			}
			if (StringUtils.isEmpty(orderId)) {
				msg.setText("系统正在处理您的充值请求，充值到账可能有延迟，建议您1-3分钟查看到账信息！");
			}
		}
		msg.setTextColor(0xFF000000);
		msg.setTextSize(15);
		container.addView(msg);

		ImageView im = new ImageView(context);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, DimenUtils.getLineMargin(context), 0, 0);
		im.setLayoutParams(lp);
		im.setImageDrawable(context.getResources().getDrawable(ResourceUtils.getResourceId(context, "drawable", "com_xy_xypay_line")));
		im.setScaleType(ScaleType.FIT_XY);
		container.addView(im);

		LinearLayout hContainer = new LinearLayout(context);
		hContainer.setOrientation(LinearLayout.HORIZONTAL);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, DimenUtils.getDialogPadding(context), 0, 0);
		hContainer.setLayoutParams(lp);
		container.addView(hContainer);

		// This button has no text; its look comes only from the exit_btn_selector background set
		// below.
		Button exit = new Button(context);
		// Zero width with weight 1 on both buttons splits the row evenly between them.
		lp = new LayoutParams(0, DimenUtils.getButtonHeight(context), 1);
		exit.setLayoutParams(lp);
		hContainer.addView(exit);
		Button button = new Button(context);
		lp = new LayoutParams(0, DimenUtils.getButtonHeight(context), 1);
		button.setLayoutParams(lp);
		button.setText("返回游戏");
		button.setTextColor(0xFFFFFFFF);
		hContainer.addView(button);
		final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		dialog.setContentView(container);
		exit.setOnClickListener(new DismissClickListener(dialog));
		exit.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtils.getResourceId(context, "drawable", "exit_btn_selector")));
		button.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtils.getResourceId(context, "drawable", "cancel_pay_btn_selector")));
		// Unlike the left button, this one also reports the pay result and finishes the host, so
		// the context given to the builder must be an Activity.
		button.setOnClickListener(new CancelPayClickListener(dialog, context));
		dialog.setCancelable(false);
		return dialog;
	}
}
