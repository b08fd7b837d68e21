/*
 * Hosts one account screen, chosen by the int extra "account fragment type": 3 is change password
 * and is also used when the extra is absent, 4 is account security, 5 is bind phone and 6 is pay
 * history. onCreate builds that fragment, copies the needed intent extras into its arguments, sets
 * the title text and puts the fragment into the main layout in one transaction. On destroy it
 * shows the pay SDK floating window again, unless the launching intent carried
 * UserCenterActivity's class hash as "hash_code".
 */
package com.ralvinex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvinex.fragment.AccountSecurityFragment;
import com.ralvinex.fragment.BaseFragment;
import com.ralvinex.fragment.BindPhoneFragment;
import com.ralvinex.fragment.ChangePwdFragment;
import com.ralvinex.fragment.PayHistoryFragment;
import com.ralvinex.utils.ResourceUtils;
import com.xy.xypay.utils.XYPaySDK;

/**
 * 账户详情activity
 * 3.修改密码
 * 4.账号安全
 * 5.绑定手机
 * 6.充值记录
 */
public class AccountDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * The type read from the intent in onCreate; it picks both the fragment and the title.
	 */
	private int fragmentType;
	private TextView titleView;
	private Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getResourceId(this,
				"layout", "xy_activity_detail"));

		titleView = (TextView) findViewById(ResourceUtils.getResourceId(this,
				"id", "xy_activity_account_detail_title_tv"));
		backButton = (Button) findViewById(ResourceUtils.getResourceId(this,
				"id", "xy_activity_account_detail_back_btn"));
		backButton.setOnClickListener(this);

		Intent intent = this.getIntent();
		// When the extra is missing this yields 3, so the change-password screen is the fallback.
		fragmentType = intent.getIntExtra("account fragment type", 3);

		BaseFragment frag = null;
		switch (fragmentType) {
		case 4:
			// The caller's "data" extra is handed to the security fragment under the key "phone".
			String phone = intent.getStringExtra("data");
			frag = new AccountSecurityFragment();
			Bundle securityArgs = new Bundle();
			securityArgs.putString("phone", phone);
			frag.setArguments(securityArgs);
			titleView.setText("账号安全");
			break;
		case 3:
			frag = new ChangePwdFragment();
			titleView.setText("修改密码");
			break;
		case 5:
			frag = new BindPhoneFragment();

			Bundle bundle = new Bundle();
			// The caller's "pwd" extra is passed through unchanged as the bind-phone fragment's
			// "pwd" argument.
			String pwd = intent.getStringExtra("pwd");
			bundle.putString("pwd", pwd);
			frag.setArguments(bundle);

			titleView.setText("绑定手机");

			break;
		case 6:
			frag = new PayHistoryFragment();

			titleView.setText("充值记录");
			break;

		default:
			break;
		}

		int mainLayoutId = ResourceUtils.getResourceId(this,
				"id", "xy_activity_account_detail_main_layout");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment already in the main layout before adding this one.
		ft.replace(mainLayoutId, frag);
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Intent intent = getIntent();
		// If the extra is missing this yields -1.
		int hashCode = intent.getIntExtra("hash_code", -1);
		// Only a caller that passed UserCenterActivity.class.hashCode() skips the floating window
		// here; every other value shows it.
		if (hashCode != UserCenterActivity.class.hashCode()) {
			XYPaySDK.showFloatWindow(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The id is resolved by name, the same lookup onCreate used to attach this listener.
		int btnId = ResourceUtils.getResourceId(this, "id",
				"xy_activity_account_detail_back_btn");
		if (v.getId() == btnId) {
			this.finish();
		}

	}
}
