/*
 * Builds and runs the account login panel. fillViewHolder inflates the layout into the parent,
 * then initUI binds the widgets, prefills the last stored login and fills the account drop-down
 * from mUsrMgr's user keys. If that list is empty and the network is up, initUI also asks
 * AccountManager for device-bound names. Clicks either start AccountManager.login with this holder
 * as callback or post an EventBus event to switch screens. Replies return through onSuccess, which
 * saves a successful login or loads device-bound usernames, then refreshes the adapter. The
 * open/closed arrow toggle is kept in step by the click handler, the adapter callback and the item
 * listener.
 */
package com.ralvinex.holder;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.event.Event;
import de.greenrobot.event.EventBus;
import com.draritia.event.EventEnum;
import com.ralvinex.account.AccountDropCallback;
import com.ralvinex.account.AccountListAdapter;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.AuthInfo;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.utils.NetworkUtils;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XYLoginHolder extends XYLayoutHolder implements View.OnClickListener {
	AutoCompleteTextView mEditAccount;
	EditText mEditPwd;
	private Button mBtnLogin;
	ImageView mImgDrop;
	private TextView mTvForgetPwd;
	AccountListAdapter mAccountAdapter;
	private View mBtnPhoneRegin;
	private Button mBtnOneKeyRegin;
	/**
	 * Tracks whether the account drop-down is open; it picks which branch each toggle takes and
	 * which arrow drawable is shown.
	 */
	boolean mIsShowDropDown = false;

	/**
	 * Passed unchanged to every setAccounts call, so every refresh of the list uses the same
	 * value.
	 */
	private static final int SHOW_LIST_ITEM_POS = 1;

	public XYLoginHolder(Context context) {
		super(context);
	}

	@Override
	public void fillViewHolder(ViewGroup parentView) {
		this.mParentView = parentView;
		// The layout is inflated with a null root, so the match-parent params below decide its
		// size; initUI must run after mMyView is set because every lookup goes through it.
		mMyView = mInflater.inflate(ResourceUtils.getResourceId(getContext(),
				"layout", "xy_holder_login"), null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mParentView.addView(mMyView, params);
		initUI();
	}

	@Override
	protected void initUI() {
		AccountManager.getInstance().startStatThread(getContext());

		// IDs are resolved by name at runtime through ResourceUtils, and onClick compares against
		// the same names, so renaming an ID in the layout means changing both places.
		mEditAccount = (AutoCompleteTextView) mMyView
				.findViewById(ResourceUtils.getResourceId(getContext(), "id",
						"login_holer_account_edit"));
		mEditPwd = (EditText) mMyView.findViewById(ResourceUtils.getResourceId(
				getContext(), "id", "login_holder_pwd_edit"));
		mBtnOneKeyRegin = (Button) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id",
						"login_holder_one_key_lregin_btn"));
		mBtnLogin = (Button) mMyView.findViewById(ResourceUtils.getResourceId(
				getContext(), "id", "login_holder_login_btn"));
		mBtnPhoneRegin = mMyView.findViewById(ResourceUtils.getResourceId(
				getContext(), "id", "login_holder_phone_regin_btn"));
		mTvForgetPwd = (TextView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id",
						"login_holder_forget_pwd_tv"));
		mImgDrop = (ImageView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id", "login_holder_drop_iv"));
		mBtnOneKeyRegin.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mBtnPhoneRegin.setOnClickListener(this);
		mTvForgetPwd.setOnClickListener(this);
		mImgDrop.setOnClickListener(this);

		// Runs after both edit fields are bound, since it writes into them.
		showLastLoginHistory();

		mAccountAdapter = new AccountListAdapter(getContext(),
				new AccountDropCallback() {

					@Override
					public void OnCbClearCurAccount(String name) {
						mEditAccount.setText("");
					}

					// Same toggle as the arrow click in onClick; closing reloads the keys from
					// mUsrMgr before dismissing, so the next opening shows the current accounts.
					@Override
					public void updateDrop() {
						if (mIsShowDropDown) {
							mAccountAdapter.setAccounts(mUsrMgr.getUserKeys(),
									SHOW_LIST_ITEM_POS);
							mEditAccount.dismissDropDown();
							mImgDrop.setImageDrawable(getContext()
									.getResources()
									.getDrawable(
											ResourceUtils
													.getResourceId(
															getContext(),
															"drawable",
															"com_xy_xylogin_dropdown")));
							mIsShowDropDown = false;
						} else {
							mEditAccount.showDropDown();
							mImgDrop.setImageDrawable(getContext()
									.getResources()
									.getDrawable(
											ResourceUtils.getResourceId(
													getContext(), "drawable",
													"com_xy_xylogin_dropup")));
							mIsShowDropDown = true;

						}
					}
				});
		// Initial fill; the empty-list check at the end of initUI depends on this having run.
		mAccountAdapter.setAccounts(mUsrMgr.getUserKeys(), SHOW_LIST_ITEM_POS);
		mEditAccount.setAdapter(mAccountAdapter);
		mEditAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the row shown at position (the list may be filtered by the typed text)
				String account = (String) mAccountAdapter.getItem(position);
				Map<String, AuthInfo> userMap = AccountManager.getInstance()
						.getUserMap();
				// The chosen key maps to an AuthInfo whose sign fills the account field and whose
				// token fills the password field; the cursor then goes to the end, e.g. a
				// 6-character name gives selection 6.
				String username = userMap.get(account).getSign();
				mEditAccount.setText(username);
				mEditPwd.setText(userMap.get(account).getToken());
				mEditAccount.setSelection(username.length());
				mImgDrop.setImageDrawable(getContext().getResources()
						.getDrawable(
								ResourceUtils.getResourceId(getContext(),
										"drawable", "com_xy_xylogin_dropdown")));
				// Choosing a row closes the list by itself, so only the flag and arrow are reset
				// here, with no dismissDropDown call.
				mIsShowDropDown = false;
			}
		});
		// No saved accounts: ask the server for accounts bound to this device
		if (mAccountAdapter.getCount() == 0) {
			if (!NetworkUtils.isNetworkConnected(getContext())) {
				ToastUtils.showShortToast(getContext(), "请先连接网络");
			} else {
				AccountManager.getInstance().getUnameByEquip(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == ResourceUtils.getResourceId(getContext(), "id",
				"login_holder_login_btn")) {

			// Both fields are trimmed, so input of only spaces counts as empty and shows the
			// empty-field toast instead of sending a request.
			String accountStr = mEditAccount.getText().toString().trim();
			String pwdStr = mEditPwd.getText().toString().trim();
			if (!accountStr.equals("") && !pwdStr.equals("")) {
				if (!NetworkUtils.isNetworkConnected(getContext())) {
					ToastUtils.showShortToast(getContext(), "请先连接网络");
				} else {
					// This holder is passed as the callback; the reply is handled in onSuccess
					// under EVENT_LOGIN.
					AccountManager.getInstance().login(this, accountStr,
							pwdStr);
				}
			} else {
				ToastUtils.showShortToast(getContext(), "账号或密码不能为空");
			}
		} else if (viewId == ResourceUtils.getResourceId(getContext(), "id",
				"login_holder_one_key_lregin_btn")) {
			if (!NetworkUtils.isNetworkConnected(getContext())) {
				ToastUtils.showShortToast(getContext(), "请先连接网络");
			} else {
				// Registration and password recovery are not handled here: each branch only posts
				// an EventBus event for a subscriber to switch views, after the same network
				// check.
				Event ev = Event.CreateEvent(EventEnum.VIEW_ONE_KEY_REGIN);
				EventBus.getDefault().post(ev);
			}
		} else if (viewId == ResourceUtils.getResourceId(getContext(), "id",
				"login_holder_phone_regin_btn")) {
			if (!NetworkUtils.isNetworkConnected(getContext())) {
				ToastUtils.showShortToast(getContext(), "请先连接网络");
			} else {
				Event ev = Event.CreateEvent(EventEnum.VIEW_PHONE_REGIN);
				EventBus.getDefault().post(ev);
			}
		} else if (viewId == ResourceUtils.getResourceId(getContext(), "id",
				"login_holder_forget_pwd_tv")) {
			if (!NetworkUtils.isNetworkConnected(getContext())) {
				ToastUtils.showShortToast(getContext(), "请先连接网络");
			} else {
				Event ev = Event.CreateEvent(EventEnum.VIEW_FIND_PWD_GET_CODE);
				EventBus.getDefault().post(ev);
			}
		} else if (viewId == ResourceUtils.getResourceId(getContext(), "id",
				"login_holder_drop_iv")) {
			// Arrow click: the same open/close toggle as updateDrop in the adapter callback.
			if (mIsShowDropDown) {
				mAccountAdapter.setAccounts(mUsrMgr.getUserKeys(), SHOW_LIST_ITEM_POS);
				mEditAccount.dismissDropDown();
				mImgDrop.setImageDrawable(getContext().getResources()
						.getDrawable(
								ResourceUtils.getResourceId(getContext(),
										"drawable", "com_xy_xylogin_dropdown")));
				mIsShowDropDown = false;
			} else {
				mEditAccount.showDropDown();
				mImgDrop.setImageDrawable(getContext().getResources()
						.getDrawable(
								ResourceUtils.getResourceId(getContext(),
										"drawable", "com_xy_xylogin_dropup")));
				mIsShowDropDown = true;

			}
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, ResultBean result) {
		switch (action) {
		case EVENT_LOGIN:
			// A ret of 0 means success; the credentials saved are read from the edit fields when
			// the reply arrives, and the adapter is refreshed so the saved account shows in the
			// list.
			if (result.getRet() == 0) {
				String pwd = mEditPwd.getText().toString().trim();
				String username = mEditAccount.getText().toString().trim();
				AccountManager.getInstance().handleRegisterResult(result, pwd,
						username);
				AccountManager.getInstance().fetchResourceId(getContext());
				mAccountAdapter.setAccounts(mUsrMgr.getUserKeys(), SHOW_LIST_ITEM_POS);
			} else {
				// Appending an empty string turns a null message into the text "null" instead of
				// passing null to the toast.
				ToastUtils.showShortToast(getContext(), result.getMsg() + "");
			}

			break;
		case EVENT_GET_UNAME_BY_EQUIP:
			if (result.getRet() == 0) {
				JSONArray arr;
				try {
					// Expects the data to print as a JSON array of objects with a username; the
					// first fills the account field and clears the password, and every entry is
					// added with only the last AuthInfo argument set, e.g. two entries give two
					// users and the first one shown.
					arr = new JSONArray(result.getData().toString());
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = (JSONObject) (arr.get(i));
						if (i == 0) {
							mEditAccount.setText(obj.getString("username"));
							mEditPwd.setText("");
							mEditAccount.dismissDropDown();
							mIsShowDropDown = false;
						}
						AuthInfo user = new AuthInfo("", "", "", "",
								obj.getString("username"));
						AccountManager.getInstance().addUser(user);

					}

					List<String> userKeys = AccountManager.getInstance()
							.getUserKeys();
					mAccountAdapter.setAccounts(userKeys, SHOW_LIST_ITEM_POS);
				} catch (JSONException e) {
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void updataViewHolder(Message msg) {
	}

	/**
	 * Reads the stored "account&#&password" text into the fields; any exception is only printed,
	 * leaving the fields as they were.
	 */
	public void showLastLoginHistory() {
		try {
			String user;
			String account = "";
			String pwd = "";

			// Stored as "account&#&password"
			user = PreferenceUtils.getLastUserLogin(getContext());

			if (!"".equals(user) && user.contains("&#&")) {
				String[] arr = user.split("&#&");
				account = arr[0];
				// The password is taken only when the text after the first separator is neither
				// empty nor the literal "null"; e.g. "bob&#&" splits to just ["bob"], and this
				// check keeps arr[1] from being read.
				if (!user.substring(user.indexOf("&#&") + 3).equals("")
						&& !user.substring(user.indexOf("&#&") + 3).equals(
								"null"))
					pwd = arr[1];
			}

			// Focus goes to the account field only when a usable account was found.
			if (!"".equals(account) && !"null".equals(account)) {
				mEditAccount.setText(account);
				mEditAccount.requestFocus();
			}
			if (!"".equals(pwd) && !"null".equals(pwd)) {
				mEditPwd.setText(pwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
