/*
 * Shows a draggable floating button overlay through the WindowManager and keeps it attached only
 * while this app's own task is on top. onStartCommand builds the views once, then operation 100
 * starts a once-per-second visibility poll handled by FloatWindowHandler and 101 detaches the view
 * and stops the service. The static wm and params, and flags such as edgeSide, isMoved and
 * switchEnd, are shared with the listeners and handler.
 */
package com.ralvinex.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvinex.utils.DimenUtils;
import com.ralvinex.utils.DisplayUtils;
import com.ralvinex.utils.FloatWindowUtils;
import com.ralvinex.utils.Logger;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FloatWindowService extends Service {

	/**
	 * Poll message; the handler re-posts it every 1000 ms until it is removed in onStartCommand or
	 * onDestroy.
	 */
	static final int HANDLE_CHECK_ACTIVITY = 200;

	/**
	 * Flip message; the handler only animates it while edgeSide is 0.
	 */
	static final int HANDLE_SWITCH_PIC = 900;
	/**
	 * Static and assigned only in createFloatView, so both are null until the first non-null start
	 * intent builds the view.
	 */
	static WindowManager wm;
	static WindowManager.LayoutParams params;

	Thread refresh;
	LinearLayout homeContainer;

	String TAG = FloatWindowService.class.getName();

	private IBinder binder = new FloatBinder(this);
	private ActivityManager mActivityManager;

	/**
	 * Guards one-time building of views; cleared in onCreate and onDestroy so each new service
	 * instance builds its own.
	 */
	private static boolean IS_CREATE_FLOAT_WINDOW = false;

	/**
	 * Whichever container is currently attached: homeContainer after creation, floatViewItem after
	 * the button is tapped.
	 */
	View floatView;
	ImageView home;
	LinearLayout floatViewItem;
	ImageView floatViewHome;

	boolean isAdded = false;

	private List<String> homeList;

	/**
	 * Separate instances keep separate touch-down coordinates for the button and the item row.
	 */
	private FloatTouchListener touchListener = new FloatTouchListener(this);
	private FloatTouchListener homeListener = new FloatTouchListener(this);

	/**
	 * The handler sets fadeEndDrawable before a fade-out: tfloat away from the edges,
	 * drawable_right near the left edge and drawable_left near the right edge.
	 */
	Drawable tfloat, drawable_left, drawable_right, fadeEndDrawable;

	static final int HANDLE_SWITCH_PIC_HALF = 100;
	static final int HANDLE_SWITCH_PIC_HALF_LEFT = 50;

	static final int HANDLE_SWITCH_PIC_HALF_RIGHT = 150;
	static final int HANDLE_ALPHA = 500;

	/**
	 * -1 near the left edge, 1 near the right edge, 0 elsewhere; written by FloatTouchListener.
	 */
	int edgeSide = 0;
	
	int screenWidth = 0;
	
	/**
	 * 40 dp in pixels; a drag within space plus 10 px of an edge snaps to it.
	 */
	int space = 0; 
	
	Handler mHandler = new FloatWindowHandler(this);

	private int index;

	/**
	 * Builds the collapsed button in homeContainer and the item row of home, gift, bbs, account
	 * and help buttons, but attaches only homeContainer; MenuExpandListener attaches the row
	 * later.
	 */
	private void createFloatView() {
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				DimenUtils.getFloatItemSize(this), DimenUtils.getFloatItemSize(this));
		homeContainer = new LinearLayout(this);
		homeContainer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		floatViewHome = new ImageView(this);
		floatViewHome
				.setImageDrawable(getResources()
						.getDrawable(
								ResourceUtils.getResourceId(this, "drawable",
										"tfloat")));
		// A tap here expands the menu only when the touch listener returns false, that is unless
		// the finger moved more than 5 px.
		floatViewHome.setOnTouchListener(homeListener);
		floatViewHome.setOnClickListener(new MenuExpandListener(this));
		floatViewHome.setLayoutParams(buttonLayoutParams);

		homeContainer.addView(floatViewHome);

		floatViewItem = new LinearLayout(this);
		floatViewItem.setOnTouchListener(touchListener);
		floatViewItem.setOnClickListener(new ItemClickListener(this));

		home = new ImageView(this);
		tfloat = getResources()
				.getDrawable(
						ResourceUtils.getResourceId(this, "drawable", "tfloat"));
		home.setImageDrawable(getResources()
				.getDrawable(
						ResourceUtils
								.getResourceId(this, "drawable", "tfloat1")));
		home.setOnClickListener(new HomeClickListener(this));
		home.setLayoutParams(buttonLayoutParams);
		floatViewItem.addView(home);

		mHandler.postDelayed(new DelayedRunnable(this), 3000);

		ImageView gift = new ImageView(this);
		Drawable gift_drawable = getResources()
				.getDrawable(
						ResourceUtils.getResourceId(this, "drawable",
								"tfloat_front_gift"));
		gift.setLayoutParams(new LinearLayout.LayoutParams(
				((BitmapDrawable) gift_drawable).getBitmap().getWidth(),
				((BitmapDrawable) gift_drawable).getBitmap().getHeight()));
		gift.setImageDrawable(getResources().getDrawable(
				ResourceUtils.getResourceId(this, "drawable", "gift_selector")));
		gift.setOnClickListener(new GiftClickListener(this));
		gift.setLayoutParams(buttonLayoutParams);
		floatViewItem.addView(gift);

		ImageView bbs = new ImageView(this);
		Drawable bbs_drawable = getResources().getDrawable(
				ResourceUtils.getResourceId(this, "drawable", "tfloat_bbs"));
		bbs.setLayoutParams(new LinearLayout.LayoutParams(
				((BitmapDrawable) bbs_drawable).getBitmap().getWidth(),
				((BitmapDrawable) bbs_drawable).getBitmap().getHeight()));

		bbs.setImageDrawable(getResources().getDrawable(
				ResourceUtils.getResourceId(this, "drawable", "bbs_selector")));
		bbs.setOnClickListener(new BbsClickListener(this));
		bbs.setLayoutParams(buttonLayoutParams);
		floatViewItem.addView(bbs);

		ImageView account = new ImageView(this);
		Drawable account_drawable = getResources()
				.getDrawable(
						ResourceUtils.getResourceId(this, "drawable",
								"tfloat_account"));
		account.setLayoutParams(new LinearLayout.LayoutParams(
				((BitmapDrawable) account_drawable).getBitmap().getWidth(),
				((BitmapDrawable) account_drawable).getBitmap().getHeight()));
		account.setImageDrawable(getResources()
				.getDrawable(
						ResourceUtils.getResourceId(this, "drawable",
								"account_selector")));
		account.setOnClickListener(new AccountClickListener(this));
		account.setLayoutParams(buttonLayoutParams);
		floatViewItem.addView(account);

		ImageView help = new ImageView(this);
		Drawable help_drawable = getResources().getDrawable(
				ResourceUtils.getResourceId(this, "drawable", "tfloat_help"));
		help.setLayoutParams(new LinearLayout.LayoutParams(
				((BitmapDrawable) help_drawable).getBitmap().getWidth(),
				((BitmapDrawable) help_drawable).getBitmap().getHeight()));
		help.setImageDrawable(getResources().getDrawable(
				ResourceUtils.getResourceId(this, "drawable", "help_selector")));
		help.setOnClickListener(new HelpClickListener(this));
		help.setLayoutParams(buttonLayoutParams);
		floatViewItem.addView(help);

		drawable_right = getResources().getDrawable(
				ResourceUtils.getResourceId(this, "drawable", "tfloat_right"));

		drawable_left = getResources().getDrawable(
				ResourceUtils.getResourceId(this, "drawable", "tfloat_left"));

		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		// From API 19, when the phone-window check fails, the overlay is added as a toast window;
		// otherwise as a phone window.
		if (Build.VERSION.SDK_INT >= 19
				&& !FloatWindowUtils.canUsePhoneWindow(getApplicationContext())) {
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}

		params.format = 1;

		// Not focusable so keys stay with the window beneath; not touch modal so touches outside
		// reach other windows; outside watching delivers ACTION_OUTSIDE to the touch listener.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		int[] locs = getInitFloatLocation();
		
		screenWidth = DisplayUtils.getScreenWidth(this);
		space = DisplayUtils.dpToPx(this, 40.0f);
		params.x = locs[0];
		params.y = locs[1];

		floatView = homeContainer;
		addView(floatView, params);
		new Thread(new RefreshTask(this, (byte) 0)).start();
	}

	/**
	 * Collects the package names of each activity matching the home intent with the default
	 * category; a package with several such activities appears more than once.
	 */
	private List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * Example: on a 1080 by 1920 screen this returns {360, -640}.
	 */
	private int[] getInitFloatLocation() {
		return new int[]{DisplayUtils.getScreenWidth(this) / 3, -(DisplayUtils.getScreenHeight(this) / 3)};
	}

	/**
	 * Appends three images in the order tfloat, front gift, front bbs; the creation guard keeps
	 * one instance from running this twice and doubling the list.
	 */
	private void initPics() {
		Drawable t = getResources().getDrawable(
				ResourceUtils.getResourceId(this, "drawable", "tfloat"));
		Drawable gift = getResources()
				.getDrawable(
						ResourceUtils.getResourceId(this, "drawable",
								"tfloat_front_gift"));
		Drawable bbs = getResources()
				.getDrawable(
						ResourceUtils
								.getResourceId(this, "drawable", "tfloat_front_bbs"));
		switchPics.add(t);
		switchPics.add(gift);
		switchPics.add(bbs);
	}

	/**
	 * Trace with three images and index 0: calls return gift, then bbs, then tfloat with index
	 * reset to 0, switchEnd set and the button dimmed to alpha 80; other calls leave it at full
	 * alpha 255.
	 */
	final Drawable next() {
		index++;
		Drawable d = switchPics.get(index % switchPics.size());
		floatViewHome.setAlpha(255);
		if (index == switchPics.size()) {
			index = 0;
			switchEnd = true;
			if (floatViewHome != null) {
				floatViewHome.setAlpha(80);
			}
		}
		return d;
	}

	List<Drawable> switchPics = new ArrayList<Drawable>(0);

	/**
	 * Set when a cycle of next() completes, on hide and on destroy; cleared when the menu expands.
	 */
	boolean switchEnd = false;

	boolean isMoved = false;

	boolean switching = true, which = false, sleepOver = false;

	/**
	 * isAdded changes only on success; any exception marks the window not showing and stops the
	 * service.
	 */
	public void addView(View view, WindowManager.LayoutParams params) {
		try {
			wm.addView(view, params);
			isAdded = true;
		} catch (Exception e) {
			PreferenceUtils.setFloatWindowShowing(getApplicationContext(), false);
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * getRunningTasks(1) yields at most the top task, and an empty result makes get(0) throw;
	 * homeList must already be filled by onStartCommand.
	 */
	public boolean isHome() {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager
				.getRunningTasks(1);
		Log.d(FloatWindowService.class.getName(), rti.get(0).topActivity
				.getPackageName());
		return homeList.contains(rti.get(0).topActivity.getPackageName());
	}

	/**
	 * True when the top task's top activity belongs to this package; the poll uses it to attach or
	 * detach the view.
	 */
	public boolean isAppInForeground() {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager
				.getRunningTasks(1);
		return rti.get(0).topActivity.getPackageName().equals(getPackageName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d("FloatWindowService   onCreate");
		IS_CREATE_FLOAT_WINDOW = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		IS_CREATE_FLOAT_WINDOW = false;
		mHandler.removeCallbacksAndMessages(null);
		sleepOver = switchEnd = true;
		if (isAdded) {
			removeView(floatView);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int ret;
		if (intent == null) {
			ret = super.onStartCommand(intent, flags, startId);
		} else {
			if (!IS_CREATE_FLOAT_WINDOW) {
				homeList = getHomes();
				initPics();
				createFloatView();
				IS_CREATE_FLOAT_WINDOW = true;
			}
			int operation = intent.getIntExtra("operation", 100);
			switch (operation) {
			// show the float window
			case 100:
				mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
				mHandler.sendEmptyMessage(HANDLE_CHECK_ACTIVITY);
				PreferenceUtils.setFloatWindowShowing(this, true);
				break;
			// hide the float window and stop the service
			case 101:
				// The poll is cancelled before the view is removed; otherwise its next run could
				// attach the view again while the app is in front.
				mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
				removeView(floatView);
				stopSelf();
				PreferenceUtils.setFloatWindowShowing(this, false);
				switchEnd = true;
				break;
			default:
				break;
			}
			ret = super.onStartCommand(intent, flags, startId);
		}
		return ret;
	}

	public void removeView(View view) {
		try {
			wm.removeView(view);
			isAdded = false;
		} catch (Exception e) {
			PreferenceUtils.setFloatWindowShowing(getApplicationContext(), false);
			stopSelf();
		}
	}

}
