/*
 * Shows the security-code step of phone sign-up or login and sends the code the user enters.
 * Building the view starts a 60-second countdown that keeps the resend link disabled. A resend
 * asks AccountManager to check the phone, and onSuccess uses that reply to set STATE and request
 * either a login code or a registration code. Entering the game calls the register or login
 * request chosen by STATE, and the reply is passed to AccountManager. showPhoneTip writes to a
 * view found in initUI, so it must be called after fillViewHolder.
 */
package com.ralvinex.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draritia.event.Event;
import de.greenrobot.event.EventBus;
import com.draritia.event.EventEnum;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.utils.Logger;
import com.ralvinex.utils.NetworkUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册(验证码登录)
 */
public class XYPhoneReginSecurityCodeHolder extends XYLayoutHolder implements View.OnClickListener {

    private EditText mEditSecurityCode;// 验证码
    TextView mTvRegetSecurityCode;// 重新获取
    private Button mBtnGetTheGame;// 进入游戏
    private Button mBtnOtherWayLogin;// 其它登陆方式
    private TextView mTvOneKeyRegin;// 一键注册
    /**
     * Stays null until showPhoneTip sets it; the enter-game click and the check-mobile reply both
     * stop early while it is null.
     */
    private String mPhone = null;// 用户的手机号码
    public static final int STATE_UNREGINED = 0;// 手机状态为未注册过
    public static final int STATE_REGINED = 1;// 手机状态为注册过
    private TextView mTvTip;
    /**
     * Holds the countdown most recently started by showTimer; removeViewHolder cancels it.
     */
    private CountDownTimer timer;
    /**
     * Static, so every instance shares one value; showPhoneTip and a successful check-mobile reply
     * write it, and the enter-game click reads it to choose between registering and logging in.
     */
    public static int STATE = 0;// 手机的状态(0未注册过，1注册过)

    public XYPhoneReginSecurityCodeHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        // The layout is inflated with no parent and then added with fill-parent params; initUI has
        // to run afterwards because it looks up its views inside mMyView.
        mParentView = parent;
        mMyView = mInflater.inflate(ResourceUtils.getResourceId(getContext(), "layout", "xy_holder_phone_regin_security_code"), null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mParentView.addView(mMyView, layoutParams);
       	initUI();
    }

    @Override
    protected void initUI() {
        mEditSecurityCode = (EditText) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "phoneregin_securitycode_holder_security_code_edit"));
        mTvTip = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_tip_tv"));
        mTvRegetSecurityCode = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_reget_btn"));
        mBtnGetTheGame = (Button) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_get_the_game_btn"));
        mBtnOtherWayLogin = (Button) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_otherway_login_btn"));
        mTvOneKeyRegin = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_one_key_regin_tv"));
        mTvRegetSecurityCode.setOnClickListener(this);
        mBtnGetTheGame.setOnClickListener(this);
        mBtnOtherWayLogin.setOnClickListener(this);
        mTvOneKeyRegin.setOnClickListener(this);
        // The countdown starts as soon as the screen is built, so the resend link is disabled for
        // the first 60 seconds.
        showTimer();
    }

    @Override
    public void onClick(View v) {
        // Each view id is looked up by resource name through ResourceUtils on every click rather
        // than taken from a constant.
        if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_reget_btn")) {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showShortToast(getContext(), "请先连接网络");
                return;
            }
            // The countdown restarts before the request is sent, so the link is disabled at once
            // even if the request then fails.
            showTimer();
            // A resend does not ask for a code directly; the EVENT_CHECK_MOBILE branch of
            // onSuccess decides which kind of code to request.
            AccountManager.getInstance().checkMobile(this, mPhone);
        } else if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_get_the_game_btn")) {// 进入游戏
            String securityCode = mEditSecurityCode.getText().toString().trim();
            if (securityCode.equals("")) {
                ToastUtils.showLongToast(getContext(), "验证码不能为空");
                return;
            }

            if (mPhone == null) {
                Logger.d("传递过来的手机号为空");
                return;
            }

            if (!NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showShortToast(getContext(), "请先连接网络");
                return;
            }
            // A value other than 0 or 1 sends nothing and is only logged.
            if (STATE == STATE_UNREGINED) {
                // 注册
                AccountManager.getInstance().mobRegister(this, mPhone, securityCode);
            } else if (STATE == STATE_REGINED) {
                // 登陆
                AccountManager.getInstance().mobLogin(this, mPhone, securityCode);
            } else {
                Logger.e("check mobile unknow state unknow" + STATE);
            }

        } else if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_otherway_login_btn")) {// 其它登陆方式
        	// Moving to another screen is left to whoever subscribes to these EventBus events.
        	EventBus.getDefault().post(Event.CreateEvent(EventEnum.VIEW_LOGIN));
        } else if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "phoneregin_security_code_holder_one_key_regin_tv")) {// 一键注册
        	EventBus.getDefault().post(Event.CreateEvent(EventEnum.VIEW_ONE_KEY_REGIN));
        }
    }

    @Override
    public void updataViewHolder(Message msg) {
    }

    @Override
    public void onSuccess(NetWorkAction action, ResultBean result) {
        switch (action) {
            case EVENT_MOB_LOGIN_GET_CODE:
            case EVENT_MOB_REG_GET_CODE:
                ToastUtils.showLongToast(getContext(), result.getMsg());
                break;
            case EVENT_CHECK_MOBILE:
                if (result.getRet() == 0) {
                    // Defaults to unregistered when the data has no "state" key or isn't valid
                    // JSON, because getInt throws JSONException and the assignment is skipped. For
                    // example, data {"state":1} sets STATE to 1 and leads to getMobLoginCode.
                    int state = STATE_UNREGINED;
                    try {
                        JSONObject data = new JSONObject(result.getData().toString());
                        state = data.getInt("state"); // 0未注册，1注册
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mPhone == null) {
                        Logger.d("CheckMobileProduce中mPhone为空");
                        return;
                    }
                    // STATE only changes when a phone is known. A value other than 0 or 1 is still
                    // stored, but no code is requested for it.
                    STATE = state;
                    if (state == STATE_REGINED) {
                        // 注册过
                        AccountManager.getInstance().getMobLoginCode(this, mPhone);

                    } else if (state == STATE_UNREGINED) {
                        // 未注册过
                            AccountManager.getInstance().sendMobRegCode(this, mPhone);
                    }
                } else {
                    ToastUtils.showLongToast(getContext(), result.getMsg());
                }
                break;
            case EVENT_MOB_REG:
            case EVENT_MOB_LOGIN:
                // On ret 0 the result and phone go to AccountManager and fetchResourceId follows;
                // any other ret shows the server's message.
                if (result.getRet() == 0) {
                	AccountManager.getInstance().handleRegisterResult(result, "", mPhone);
                	AccountManager.getInstance().fetchResourceId(getContext());
                }else{
	                ToastUtils.showLongToast(getContext(), result.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示手机号码提示
     *
     * @param phone
     */
    public void showPhoneTip(String phone, int state) {
        // mTvTip is assigned in initUI, so calling this before fillViewHolder would dereference
        // null.
        this.mPhone = phone;
        STATE = state;
        mTvTip.setText("正在向" + phone + "发送验证码");
    }

    /**
     * 显示重新获取验证码定时器
     */
    public void showTimer() {
        mTvRegetSecurityCode.setEnabled(false);
        mTvRegetSecurityCode.setTextColor(getContext().getResources().getColor(ResourceUtils.getResourceId(getContext(), "color", "gray")));
        // Runs for 60,000 ms and ticks every 1,000 ms.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Subtracts 100 ms before dividing so the label shows whole seconds below the
                // remaining time. For example, 60,000 becomes 59,900 and shows "59s", and 1,050
                // becomes 950 and shows "0s"; the int cast applies before the division.
                millisUntilFinished = millisUntilFinished - 100;
                int seconds = (int) millisUntilFinished / 1000;
                StringBuffer timeText = new StringBuffer();
                timeText.append(seconds).append("s");
                mTvRegetSecurityCode.setText(timeText);
            }

            @Override
            public void onFinish() {
                // Puts back the resend label, re-enables the link and switches its colour from
                // gray to yellow.
                mTvRegetSecurityCode.setText("重新获取");
                mTvRegetSecurityCode.setEnabled(true);
                mTvRegetSecurityCode.setTextColor(getContext().getResources().getColor(ResourceUtils.getResourceId(getContext(), "color", "yellow")));
            }
        };
        timer.start();
    }

    @Override
    public void removeViewHolder() {
        super.removeViewHolder();
        // timer is only assigned in initUI, so this relies on fillViewHolder having run;
        // cancelling it stops ticks from writing into a removed view.
        timer.cancel();
    }
}
