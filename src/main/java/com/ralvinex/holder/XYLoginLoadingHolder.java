/*
 * Shows a spinning loading panel while the stored login is verified. initUI starts an endless
 * rotation and schedules mCheckLoginRunnable after SLEEP_TIME ms; when online, it calls
 * AccountManager.checkLogin with this holder as callback. onSuccess handles EVENT_CHECK_LOGIN by
 * fetching the resource id on success or posting VIEW_LOGIN otherwise. The change-account button
 * cancels the pending check, sets mChangeAccount so a reply still in flight is ignored, and posts
 * VIEW_LOGIN. removeViewHolder cancels the check and stops the animation.
 */
package com.ralvinex.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.draritia.event.Event;
import de.greenrobot.event.EventBus;
import com.draritia.event.EventEnum;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.utils.DisplayUtils;
import com.ralvinex.utils.Logger;
import com.ralvinex.utils.NetworkUtils;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

public class XYLoginLoadingHolder extends XYLayoutHolder implements
		View.OnClickListener {
	/**
	 * Delay in milliseconds between building the panel and running the login check.
	 */
	private static final int SLEEP_TIME = 500;
	private ImageView mImgLoading;
	private RotateAnimation mRotateAnim;
	/**
	 * A Handler made with no arguments binds to the looper of the thread that creates the holder,
	 * so the delayed check runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private Button mBtnChangeAccount;
	// "change account" was pressed: this screen's token check no longer logs in
	private boolean mChangeAccount = false;

	private Runnable mCheckLoginRunnable = new Runnable() {

		@Override
		public void run() {
			// When offline only a toast is shown and the check is not rescheduled here.
			if (!NetworkUtils.isNetworkConnected(getContext())) {
				ToastUtils.showShortToast(getContext(), "请先连接网络");
			} else {
				AccountManager.getInstance();
				AccountManager.checkLogin(XYLoginLoadingHolder.this);
			}
		}
	};

	public XYLoginLoadingHolder(Context context) {
		super(context);
	}

	@Override
	public void fillViewHolder(ViewGroup parentView) {
		this.mParentView = parentView;
		mMyView = mInflater.inflate(ResourceUtils.getResourceId(getContext(),
				"layout", "xy_holder_login_loading"), null);
		// Fixed 278 by 98 dp panel converted to pixels, e.g. at density 2.0 it becomes 556 by 196
		// px.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(getContext(), 278.0F),
				DisplayUtils.dpToPx(getContext(), 98.0F));
		mParentView.addView(mMyView, params);
		initUI();
	}


	@Override
	protected void initUI() {
		if (PreferenceUtils.isUseBetaPlugin(getContext())) {
			if (Logger.isDebug()) {
				ToastUtils.showLongToast(getContext(), "已进入调试模式，日志已开启");
			} else {
				ToastUtils.showLongToast(getContext(), "已进入调试模式，日志未开启");
			}

		}
		mImgLoading = (ImageView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id",
						"loginloading_holder_loading_iv"));
		mBtnChangeAccount = (Button) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id",
						"loginloading_holder_change_account_btn"));
		mBtnChangeAccount.setOnClickListener(this);
		// Turns 0 to 360 degrees about the image's own centre, one turn per 1500 ms, forever and
		// at constant speed.
		mRotateAnim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnim.setRepeatCount(RotateAnimation.INFINITE);
		mRotateAnim.setDuration(1500);
		mRotateAnim.setInterpolator(new LinearInterpolator());

		mImgLoading.startAnimation(mRotateAnim);

		mHandler.postDelayed(mCheckLoginRunnable, SLEEP_TIME);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == ResourceUtils.getResourceId(getContext(), "id",
				"loginloading_holder_change_account_btn")) {
			// The flag is set before the event is posted so a check reply arriving later is
			// dropped in onSuccess instead of logging in or posting VIEW_LOGIN a second time.
			mChangeAccount = true;
			mHandler.removeCallbacks(mCheckLoginRunnable);

			Event ev = Event.CreateEvent(EventEnum.VIEW_LOGIN);
			EventBus.getDefault().post(ev);
		}

	}

	@Override
	public void onSuccess(NetWorkAction action, ResultBean result) {
		switch (action) {
		case EVENT_CHECK_LOGIN:
			// A reply after the user chose to change account is ignored.
			if (mChangeAccount) {
				break;
			}
			if (result.getRet() == 0) {
				AccountManager.getInstance().fetchResourceId(getContext());
			} else {
				Event ev = Event.CreateEvent(EventEnum.VIEW_LOGIN);
				EventBus.getDefault().post(ev);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void updataViewHolder(Message msg) {

	}

	@Override
	public void removeViewHolder() {
		// Removing the pending runnable keeps a check from firing after the panel is gone;
		// clearAnimation and cancel stop the endless rotation.
		super.removeViewHolder();
		mHandler.removeCallbacks(mCheckLoginRunnable);
		mImgLoading.clearAnimation();
		mRotateAnim.cancel();
	}
}
