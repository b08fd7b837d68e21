/*
 * Wires the phone registration layout's six click targets into one onClick that dispatches on
 * resource ids looked up by name. Requesting a code first asks the server whether the number
 * exists; onSuccess reads the returned state into the static STATE, then either requests a
 * registration code and stays here, or requests a login code and posts an event that moves to the
 * code screen with the phone and state. The register button sends phone, password and code through
 * mUsrMgr, and its success reply stores the login result and then fetches resource ids. The resend
 * countdown is created in showTimer and cancelled in removeViewHolder.
 */
package com.ralvinex.holder;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritia.event.Event;
import de.greenrobot.event.EventBus;
import com.draritia.event.EventEnum;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.JsonUtils;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.ui.ProtocolActivity;
import com.ralvinex.utils.NetworkUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.ToastUtils;

/**
 * Phone registration screen. The user requests an SMS code, which starts a 60-second resend
 * countdown, then registers with phone, password and code. A phone that is already registered
 * gets a login code and goes on to the code screen instead.
 */
public class XYPhoneReginHolder extends XYLayoutHolder implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance and outlives this holder; it is written in the
	 * EVENT_CHECK_MOBILE branch of onSuccess and sent along with the code-screen event.
	 */
	public static int STATE = 0;
	public static final int STATE_UNREGINED = 0;
	public static final int STATE_REGINED = 1;
	private AutoCompleteTextView mAutoPhone;
	private AutoCompleteTextView mAutoPwd;
	private AutoCompleteTextView mAutoCode;
	private Button mBtnGetTheGame;
	private Button mBtnOtherWay;
	private TextView mTvOneKeyRegin;
	/**
	 * Holds the number as of the last click; onSuccess uses it for the follow-up code request and
	 * for the event it posts.
	 */
	private String mPhone = null;
	TextView mTvGetCode;
	private ImageView mCheckXieyi;
	private TextView mTvXieyi;
	private boolean mProtocolChecked = true;
	private CountDownTimer timer;

	public XYPhoneReginHolder(Context context) {
		super(context);
	}

	@Override
	public void fillViewHolder(ViewGroup parent) {
		mParentView = parent;
		mMyView = mInflater.inflate(
				ResourceUtils.getResourceId(getContext(), "layout",
						"xy_holder_phone_regin"), null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mParentView.addView(mMyView, lp);
		initUI();
	}

	@Override
	protected void initUI() {
		mAutoPhone = (AutoCompleteTextView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id",
						"phoneregin_holder_phone_edit"));
		mAutoPwd = (AutoCompleteTextView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id", "login_holer_account_pwd"));
		mAutoCode = (AutoCompleteTextView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id", "login_holer_account_code"));
		mTvGetCode = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_code_btn"));
		mBtnOtherWay = (Button) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id", "phoneregin_holder_otherway_login_btn"));
		mTvOneKeyRegin = (TextView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id", "phoneregin_holder_one_key_regin_tv"));
		mBtnGetTheGame=(Button) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "phoneregin_holder_get_the_game_btn"));
		mCheckXieyi = (ImageView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id", "onekeyregin_holder_check_xieyi_iv"));
		mTvXieyi = (TextView) mMyView.findViewById(ResourceUtils
				.getResourceId(getContext(), "id", "onekeyregin_holder_xieyi_tv"));
		mTvXieyi.setOnClickListener(this);
		mCheckXieyi.setOnClickListener(this);
		mBtnGetTheGame.setOnClickListener(this);
		mTvGetCode.setOnClickListener(this);
		mBtnOtherWay.setOnClickListener(this);
		mTvOneKeyRegin.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Read on every click before dispatch, whichever view was tapped, so a later click, even
		// on the checkbox, replaces the number a pending check reply will use.
		mPhone = mAutoPhone.getText().toString();
		if (view.getId() ==  ResourceUtils.getResourceId(getContext(), "id", "phoneregin_holder_otherway_login_btn")) {//账号登陆
			EventBus.getDefault().post(Event.CreateEvent(EventEnum.VIEW_LOGIN));
		} else if (view.getId() == ResourceUtils.getResourceId(getContext(), "id", "phoneregin_holder_one_key_regin_tv")) {//一键注册
			EventBus.getDefault().post(Event.CreateEvent(EventEnum.VIEW_ONE_KEY_REGIN));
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
		} else if (view.getId() == ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_code_btn")) {//获取验证码
			if ("".equals(mPhone) || !StringUtils.isPhoneNumberValid(mPhone)) {
				ToastUtils.showShortToast(getContext(), "手机号码为空或者格式不正确");
			} else if (!NetworkUtils.isNetworkConnected(getContext())) {
				ToastUtils.showShortToast(getContext(), "请先连接网络");
			} else {
				// 进入验证码动画
				showTimer();
				// The reply is handled in onSuccess under EVENT_CHECK_MOBILE, which then decides
				// whether a registration or a login code is requested.
				mUsrMgr.checkMobile(this, mPhone);
			}
		}else if (view.getId() == ResourceUtils.getResourceId(getContext(), "id", "phoneregin_holder_get_the_game_btn")) {// 马上进入游戏
			mPhone = mAutoPhone.getText().toString();
			if ("".equals(mPhone) || !StringUtils.isPhoneNumberValid(mPhone)) {
				ToastUtils.showShortToast(getContext(), "手机号码为空或者格式不正确");
				return;
			}
			// Checks run in this order: phone, code, protocol, spaces in the password, empty
			// password, network; the first failure shows a toast and nothing is sent.
			String code = mAutoCode.getText().toString();

			if("".equals(code)){
				ToastUtils.showShortToast(getContext(), "验证码不能为空");
				return;
			}

			if (!mProtocolChecked) {
				ToastUtils.showLongToast(getContext(), "注册协议未选中");
			} else {
				String pwd = mAutoPwd.getText().toString();
				// Any space rejects the password, so "12 34" fails here and an all-space password
				// never reaches the empty check below.
				if (pwd.contains(" ") || pwd.contains("  ")) {
					ToastUtils.showLongToast(getContext(), "密码不符合要求 请输入数字或字母");
					return;
				}

				if (pwd.equals("")) {
					ToastUtils.showLongToast(getContext(), "密码不能为空");
				} else {
					if (!NetworkUtils.isNetworkConnected(getContext())) {
						ToastUtils.showShortToast(getContext(), "请先连接网络");
					} else {
						mUsrMgr.registerMobile(this, mPhone, pwd, code);
					}
				}
			}
		}
	}

	@Override
	public void updataViewHolder(Message msg) {
	}

	@Override
	public void onSuccess(NetWorkAction action, ResultBean result) {
		switch (action) {
		case EVENT_GET_MOB_CODE:
		case EVENT_MOB_LOGIN_GET_CODE:
			// Both code-sending replies only show the server's message, whether ret is 0 or not;
			// the running countdown is left as it is.
			ToastUtils.showLongToast(getContext(), result.getMsg());
			break;
		case EVENT_CHECK_MOBILE:
			if (result.getRet() == 0) {
				// 0未注册: 注册验证码, 留在本页; 1注册过: 登录验证码, 到验证码页登录
				STATE = "1".equals(JsonUtils.getJsonValue(result.getData().toString(), "state")) ? STATE_REGINED : STATE_UNREGINED;
				if (STATE == STATE_REGINED) {
					// For a known number the login code is requested and the code screen is given
					// the phone and state at once, without waiting for the code reply.
					mUsrMgr.getMobLoginCode(this, mPhone);
					Event event = Event.CreateEvent(EventEnum.VIEW_PHONE_REGIN_SECURITY_CODE);
					event.params.put("phone", mPhone);
					event.params.put("state", STATE);
					EventBus.getDefault().post(event);
				} else {
					// An unregistered number stays on this screen, where the user types the code
					// this request sends and then taps the register button.
					mUsrMgr.getMobRegCode(this, mPhone);
				}
			} else {
				ToastUtils.showLongToast(getContext(), result.getMsg());
			}
			break;
		case EVENT_NEW_MOB_REG:
			if (result.getRet() == 0) {
				// The password is re-read from the field at reply time and trimmed before being
				// handed to handleLoginResult.
				String pwd = mAutoPwd.getText().toString().trim();
				ToastUtils.showLongToast(getContext(), "注册成功");
				AccountManager.getInstance().handleLoginResult(result, pwd);
				// Resource ids are fetched only after the login result has been stored by the line
				// above.
				AccountManager.getInstance().fetchResourceId(getContext());
			} else {
				ToastUtils.showLongToast(getContext(), result.getMsg());
			}
			break;
		default:
			break;
		}
	}

	/*给验证码增加动画效果*/
	public void showTimer() {
		//移除重新发送
		mTvGetCode.setEnabled(false);
		mTvGetCode.setTextColor(getContext().getResources().getColor(ResourceUtils.getResourceId(getContext(), "color", "gray")));
		timer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The cast happens before the division, which is integer; subtracting 100 ms makes
				// a remaining 60000 ms show "59s" and 1050 ms show "0s", so the label counts down
				// from 59.
				int seconds = (int) (millisUntilFinished - 100) / 1000;
				StringBuffer timeText = new StringBuffer();
				timeText.append(seconds).append("s");
				mTvGetCode.setText(timeText);
			}

			@Override
			public void onFinish() {
				mTvGetCode.setText("重新获取");
				// Because the label is re-enabled only here, clicks cannot start a second
				// countdown while one is running.
				mTvGetCode.setEnabled(true);
				mTvGetCode.setTextColor(getContext().getResources().getColor(ResourceUtils.getResourceId(getContext(), "color", "white")));
			}
		};
		timer.start();
	}

	@Override
	public void removeViewHolder() {
		super.removeViewHolder();
		// Cancelling stops ticks from updating a label whose view has been removed; timer is still
		// null if no code was ever requested.
		if (timer != null) {
			timer.cancel();
		}
	}
}
