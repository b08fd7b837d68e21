/*
 * Portrait user centre with three tabs: 0 is account, 1 is forum and 2 is gift. The starting tab
 * comes from the "selected fragment" extra and defaults to 0. Tapping a tab layout calls
 * updateTabs to recolour the icons and labels and showFragment to switch the visible fragment.
 * Each fragment is created on its first visit and after that is only hidden or shown, so it keeps
 * its state across tab switches. selectedTab drives the back key, which on the forum tab goes back
 * inside the forum web view instead of closing.
 */
package com.ralvinex.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvinex.fragment.AccountFragment;
import com.ralvinex.fragment.ForumFragment;
import com.ralvinex.fragment.GiftFragment;
import com.ralvinex.utils.ResourceUtils;
import com.xy.xypay.utils.XYPaySDK;

/**
 * 此界面展示：账户、论坛和福利
 */
public class UserCenterActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Last tab passed to showFragment; onBackPressed reads it to pick the back behaviour.
	 */
	private int selectedTab;
	/**
	 * The three fragment fields stay null until their tab is first opened, and the same instance
	 * is reused after that.
	 */
	private AccountFragment accountFragment;
	private ForumFragment forumFragment;
	private GiftFragment giftFragment;

	/**
	 * 显示对应tab的fragment
	 */
	private void showFragment(int tab) {
		// Hides every fragment that exists and then adds or shows only the requested one, all in a
		// single commit.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		if (accountFragment != null) {
			transaction.hide(accountFragment);
		}

		if (forumFragment != null) {
			transaction.hide(forumFragment);
		}

		if (giftFragment != null) {
			transaction.hide(giftFragment);
		}

		int mainViewId = ResourceUtils.getResourceId(this,
				"id", "xy_user_center_main_layout");
		// A tab value other than 0, 1 or 2 leaves all fragments hidden and adds none.
		switch (tab) {
		case 0:
			// First visit to tab 0: the account fragment is created and added. Later visits only
			// show it again.
			if (accountFragment == null) {
				accountFragment = new AccountFragment();
				transaction.add(mainViewId, accountFragment);
			} else {
				transaction.show(accountFragment);
			}

			break;
		case 1:
			// The forum fragment is created on first visit and shown again on later ones.
			if (forumFragment == null) {
				forumFragment = new ForumFragment();
				transaction.add(mainViewId, forumFragment);
			} else {
				transaction.show(forumFragment);
			}

			break;
		case 2:
			// The gift fragment is created on first visit and shown again on later ones.
			if (giftFragment == null) {
				giftFragment = new GiftFragment();
				transaction.add(mainViewId, giftFragment);
			} else {
				transaction.show(giftFragment);
			}

			break;
		}

		transaction.commit();

		// Recorded after the commit so that onBackPressed acts on the tab now visible.
		selectedTab = tab;
	}

	/**
	 * Clickable containers for the three tabs; onClick matches their ids by resource name.
	 */
	private LinearLayout accountLayout;
	private LinearLayout forumLayout;
	private LinearLayout giftLayout;

	/**
	 * Tab icons, switched between their pressed and normal drawables by updateTabs.
	 */
	private ImageView accountIcon;
	private ImageView forumIcon;
	private ImageView giftIcon;

	/**
	 * Tab labels, coloured yellow for the selected tab and gray for the others.
	 */
	private TextView accountLabel;
	private TextView forumLabel;
	private TextView giftLabel;

	/**
	 * 选择不同的tab
	 */
	private void updateTabs(int tab) {
		// Each case sets all three tabs, with the chosen one pressed and yellow and the other two
		// normal and gray; any other value changes nothing.
		switch (tab) {
		case 0:
			accountIcon
					.setImageDrawable(getResources()
							.getDrawable(
									ResourceUtils
											.getResourceId(
													this,
													"drawable",
													"com_xy_xylogin_account_butn_pressed")));
			accountLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"yellow")));

			forumIcon
					.setImageDrawable(getResources()
							.getDrawable(
									ResourceUtils
											.getResourceId(
													this,
													"drawable",
													"com_xy_xylogin_forum_butn_normal")));
			forumLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"gray")));

			giftIcon.setImageDrawable(getResources().getDrawable(
					ResourceUtils.getResourceId(this,
							"drawable",
							"com_xy_xylogin_action_butn_normal")));
			giftLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"gray")));

			break;
		// Tab 1: only the forum icon and label are highlighted.
		case 1:
			accountIcon
					.setImageDrawable(getResources()
							.getDrawable(
									ResourceUtils
											.getResourceId(
													this,
													"drawable",
													"com_xy_xylogin_account_butn_normal")));
			accountLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"gray")));

			forumIcon
					.setImageDrawable(getResources()
							.getDrawable(
									ResourceUtils
											.getResourceId(
													this,
													"drawable",
													"com_xy_xylogin_forum_butn_pressed")));
			forumLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"yellow")));

			giftIcon.setImageDrawable(getResources().getDrawable(
					ResourceUtils.getResourceId(this,
							"drawable",
							"com_xy_xylogin_action_butn_normal")));
			giftLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"gray")));

			break;
		// Tab 2: only the gift icon and label are highlighted.
		case 2:
			accountIcon
					.setImageDrawable(getResources()
							.getDrawable(
									ResourceUtils
											.getResourceId(
													this,
													"drawable",
													"com_xy_xylogin_account_butn_normal")));
			accountLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"gray")));

			forumIcon
					.setImageDrawable(getResources()
							.getDrawable(
									ResourceUtils
											.getResourceId(
													this,
													"drawable",
													"com_xy_xylogin_forum_butn_normal")));
			forumLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"gray")));

			giftIcon.setImageDrawable(getResources().getDrawable(
					ResourceUtils.getResourceId(this,
							"drawable",
							"com_xy_xylogin_action_butn_pressed")));
			giftLabel.setTextColor(getResources().getColor(
					ResourceUtils.getResourceId(this, "color",
							"yellow")));

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(ResourceUtils.getResourceId(this,
				"layout", "xy_activity_user_center"));

		// Views are looked up by resource name because ids are resolved at runtime through
		// ResourceUtils.
		this.accountIcon = (ImageView) findViewById(ResourceUtils.getResourceId(
				this, "id", "user_center_account_img"));
		this.forumIcon = (ImageView) findViewById(ResourceUtils.getResourceId(
				this, "id", "user_center_forum_img"));
		this.giftIcon = (ImageView) findViewById(ResourceUtils.getResourceId(
				this, "id", "user_center_gift_img"));

		this.accountLabel = (TextView) findViewById(ResourceUtils.getResourceId(
				this, "id", "user_center_account_tv"));
		this.forumLabel = (TextView) findViewById(ResourceUtils.getResourceId(
				this, "id", "user_center_forum_tv"));
		this.giftLabel = (TextView) findViewById(ResourceUtils.getResourceId(
				this, "id", "user_center_gift_tv"));

		this.accountLayout = (LinearLayout) findViewById(ResourceUtils
				.getResourceId(this, "id",
						"user_center_account_layout"));
		this.forumLayout = (LinearLayout) findViewById(ResourceUtils
				.getResourceId(this, "id",
						"user_center_forum_layout"));
		this.giftLayout = (LinearLayout) findViewById(ResourceUtils
				.getResourceId(this, "id",
						"user_center_gift_layout"));

		// This activity handles all three tab clicks in onClick.
		accountLayout.setOnClickListener(this);
		forumLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);

		Intent intent = getIntent();
		// When the extra is absent this defaults to 0, the account tab.
		selectedTab = intent.getIntExtra("selected fragment", 0);

		// Builds the first fragment and then highlights its tab; the two calls don't depend on
		// each other's order.
		showFragment(selectedTab);
		updateTabs(selectedTab);
	}

	@Override
	public void onBackPressed() {
		// On tabs 0 and 2 the back key finishes the activity. It does not call super.
		switch (selectedTab) {
		case 0:
			this.finish();

			break;
		case 1:
			// On the forum tab the back key goes to ForumFragment.backWebview and the activity
			// stays open.
			if (forumFragment != null) {
				forumFragment.backWebview();
			}

			break;
		case 2:
			this.finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Shows the pay SDK floating window again once the user centre closes.
		XYPaySDK.showFloatWindow(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch first restyles the tabs and then switches the fragment for the matching
		// index.
		if (v.getId() == ResourceUtils.getResourceId(this,
				"id", "user_center_account_layout")) {
			updateTabs(0);
			showFragment(0);
		} else if (v.getId() == ResourceUtils.getResourceId(this,
				"id", "user_center_forum_layout")) {
			updateTabs(1);
			showFragment(1);
		} else if (v.getId() == ResourceUtils.getResourceId(this,
				"id", "user_center_gift_layout")) {
			updateTabs(2);
			showFragment(2);
		}
	}
}
