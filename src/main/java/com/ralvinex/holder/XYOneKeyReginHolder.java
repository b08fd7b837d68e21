/*
 * Builds the one-key registration screen: it inflates a layout looked up by resource name into the
 * parent, wires its click targets to onClick, and on start asks the account manager for a
 * generated account name, which the EVENT_GET_RANDOM_LOGIN branch of onSuccess writes into the
 * account field. Tapping finish checks the password, the protocol checkbox state and the network
 * before calling registerPwd with this holder as the callback. A successful registration stores
 * the login result and posts a VIEW_REGIN_SUCCESS event carrying the entered account and password;
 * other screens are reached by posting events on the default EventBus.
 */
package com.ralvinex.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.event.Event;
import de.greenrobot.event.EventBus;
import com.draritia.event.EventEnum;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.ui.ProtocolActivity;
import com.ralvinex.utils.NetworkUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class XYOneKeyReginHolder extends XYLayoutHolder implements View.OnClickListener {
	private TextView mTvBackLogin;
	private EditText mEditAccount;
	private EditText mEditPwd;
	private Button mBtnFinishRegin;
	private ImageView mCheckXieyi;
	private TextView mTvXieyi;
	/**
	 * Starts true, so registration is allowed until the user taps the checkbox image; each tap
	 * flips it and swaps the drawable to match.
	 */
	private boolean mProtocolChecked = true;

	public XYOneKeyReginHolder(Context context) {
		super(context);
	}

	@Override
	public void fillViewHolder(ViewGroup parent) {
		mParentView = parent;
		// The layout and every view below are found by name at run time through ResourceUtils, so
		// these strings must match the resource names exactly.
		mMyView = mInflater.inflate(
				ResourceUtils
						.getResourceId(getContext(), "layout",
								"xy_holder_one_key_regin"), null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mParentView.addView(mMyView, lp);
		initUI();
	}

	@Override
	protected void initUI() {
		mTvBackLogin = (TextView) mMyView
				.findViewById(ResourceUtils.getResourceId(getContext(), "id",
						"onekeyregin_holder_return_login_tv"));
		mEditAccount = (EditText) mMyView
				.findViewById(ResourceUtils.getResourceId(getContext(), "id",
						"onekeyregin_holder_account_edit"));
		mEditPwd = (EditText) mMyView
				.findViewById(ResourceUtils.getResourceId(getContext(), "id",
						"onekeyregin_holder_pwd_edit"));
		mBtnFinishRegin = (Button) mMyView
				.findViewById(ResourceUtils.getResourceId(getContext(), "id",
						"onekeyregin_holder_finish_regin_btn"));
		mCheckXieyi = (ImageView) mMyView
				.findViewById(ResourceUtils.getResourceId(getContext(), "id",
						"onekeyregin_holder_check_xieyi_iv"));
		mTvXieyi= (TextView) mMyView
				.findViewById(ResourceUtils.getResourceId(getContext(), "id",
						"onekeyregin_holder_xieyi_tv"));
		mTvXieyi.setOnClickListener(this);
		mCheckXieyi.setOnClickListener(this);
		mTvBackLogin.setOnClickListener(this);
		mBtnFinishRegin.setOnClickListener(this);
		// Focus goes to the password field; the account field is filled from the server reply
		// handled in onSuccess.
		mEditPwd.setFocusable(true);
		mEditPwd.setFocusableInTouchMode(true);
		mEditPwd.requestFocus();

		// Without a connection no generated account is requested, and the account field keeps
		// whatever the layout gave it.
		if (!NetworkUtils.isNetworkConnected(getContext())) {
			ToastUtils.showShortToast(getContext(), "请先连接网络");
		} else {
			AccountManager.getInstance().getRandomLogin(this);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceUtils.getResourceId(getContext(), "id",
				"onekeyregin_holder_return_login_tv")) {// 返回登陆
			EventBus.getDefault().post(
					Event.CreateEvent(EventEnum.VIEW_LOGIN));
		} else if (view.getId() == ResourceUtils.getResourceId(getContext(),
				"id", "onekeyregin_holder_finish_regin_btn")) {// 完成注册
			String account = mEditAccount.getText().toString().trim();
			String pwd = mEditPwd.getText().toString();
			// Any space anywhere rejects the password before the empty checks: "ab c" fails here,
			// and so does a password of only spaces. The account is trimmed but the password is
			// not, so leading or trailing spaces count.
			if (pwd.contains(" ") || pwd.contains("  ")) {
				ToastUtils.showLongToast(getContext(), "密码不符合要求 请输入数字或字母");
				return;
			}
			if (!account.equals("") && !pwd.equals("")) {
				// Protocol is checked before network; only when both pass is the request sent,
				// with the reply handled in onSuccess under EVENT_PWD_REG.
				if (!mProtocolChecked) {
					ToastUtils.showLongToast(getContext(), "注册协议未选中");
				} else if (!NetworkUtils.isNetworkConnected(getContext())) {
					ToastUtils.showShortToast(getContext(), "请先连接网络");
				} else {
					AccountManager.getInstance().registerPwd(this, account, pwd);
				}
			} else {
				ToastUtils.showLongToast(getContext(), "账号或密码为空");
			}
		}else if (view.getId() == ResourceUtils.getResourceId(getContext(),
				"id", "onekeyregin_holder_xieyi_tv")) {// 注册协议
			if (!NetworkUtils.isNetworkConnected(getContext())) {
				ToastUtils.showShortToast(getContext(), "请先连接网络");
			} else {
				Intent intent = new Intent(getContext(), ProtocolActivity.class);
				getContext().startActivity(intent);
			}
		}else if (view.getId() == ResourceUtils.getResourceId(getContext(),
				"id", "onekeyregin_holder_check_xieyi_iv")) {//注册选框
			if (mProtocolChecked) {
				mProtocolChecked = false;
				mCheckXieyi.setImageResource(ResourceUtils.getResourceId(getContext(), "drawable", "protocol_unchecked"));
			} else {
				mProtocolChecked = true;
				mCheckXieyi.setImageResource(ResourceUtils.getResourceId(getContext(), "drawable", "protocol_checked"));
			}
		}
	}

	@Override
	public void updataViewHolder(Message msg) {

	}

	@Override
	public void onSuccess(NetWorkAction action, ResultBean result) {
		JSONObject jobj;
		switch (action) {
		case EVENT_PWD_REG:
			// The password is read back from the field when the reply arrives, trimmed, and passed
			// to handleLoginResult; if the field was emptied meanwhile, the else branch shows the
			// server message even when ret is 0.
			String pwd = mEditPwd.getText().toString().trim();
			if (result.getRet() == 0 && !StringUtils.isEmpty(pwd)) {
				AccountManager.getInstance().handleLoginResult(result, pwd);
				ToastUtils.showLongToast(getContext(), "注册成功");
				Event event = Event.CreateEvent(EventEnum.VIEW_REGIN_SUCCESS);
				event.params.put("account", mEditAccount.getText());
				event.params.put("pwd", mEditPwd.getText());
				EventBus.getDefault().post(event);
			} else {
				ToastUtils.showLongToast(getContext(), result.getMsg());
			}
			break;
		case EVENT_GET_RANDOM_LOGIN:
			if (result.getRet() == 0) {
				// Defaults to empty, so a reply whose data is not valid JSON or has no username
				// string clears the account field.
				String strAccount = "";
				try {
					jobj = new JSONObject(result.getData().toString());
					strAccount = jobj.getString("username");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mEditAccount.setText(strAccount);
			} else {
				ToastUtils.showLongToast(getContext(), result.getMsg());
			}
			break;
		default:
			break;
		}
	}
}
