/*
 * Shows the second step of password recovery: the user types the received verification code and a
 * new password, which are sent with the stored phone number through AccountManager, with this
 * holder as the callback. The phone number is null until setPhone supplies it, and it is needed
 * both for the reset request and for re-sending the code. initUI starts a 60-second countdown at
 * once, and each re-send restarts it, keeping the re-send control disabled in the meantime;
 * removeViewHolder cancels it. A successful reset hands the result, new password and phone to
 * AccountManager and then calls fetchResourceId.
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

public class XYFindPwdResetHolder extends XYLayoutHolder implements View.OnClickListener {

    private EditText mEditSecurityCode;
    private EditText mEditNewPwd;
    TextView mTvReget;
    private Button mBtnRestPwd;
    private TextView mTvBackLogin;
    private String mPhone;
    private CountDownTimer timer;

    public XYFindPwdResetHolder(Context context) {
        super(context);
        mPhone =null;
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        mParentView = parent;
        mMyView = mInflater.inflate(ResourceUtils.getResourceId(getContext(), "layout", "xy_holder_find_pwd_reset"), null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, layoutParams);
        initUI();
    }

    @Override
    protected void initUI() {
        mEditSecurityCode = (EditText) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "finpwdreset_holder_code_edit"));
        mEditNewPwd = (EditText) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "findpwdreset_holder_newpwd_edit"));
        mTvReget = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "findpwdreset_holder_reget_btn"));
        mBtnRestPwd = (Button) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "finpwdreset_holder_resetpwd_getthegame_btn"));
        mTvBackLogin = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "finpwdreset_holder_backlogin_btn"));
        // Focus starts on the code field, the first thing the user fills in.
        mEditSecurityCode.setFocusable(true);
        mEditSecurityCode.setFocusableInTouchMode(true);
        mEditSecurityCode.requestFocus();
        mBtnRestPwd.setOnClickListener(this);
        mTvReget.setOnClickListener(this);
        mTvBackLogin.setOnClickListener(this);

        // Starting the countdown here keeps re-send disabled for the first 60 seconds after the
        // view appears.
        showTimer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "finpwdreset_holder_resetpwd_getthegame_btn")) {
            String securityCode = mEditSecurityCode.getText().toString();
            String newPwd = mEditNewPwd.getText().toString();
            // Any space in the password is rejected before the emptiness check, so a password made
            // only of spaces gets the format message rather than the empty one.
            if (newPwd.contains(" ") || newPwd.contains("  ")) {
                ToastUtils.showLongToast(getContext(), "密码不符合要求 请输入数字或字母");
            } else if (securityCode.equals("") || newPwd.equals("")) {
                ToastUtils.showLongToast(getContext(), "密码或验证码为空");
            } else {
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils.showShortToast(getContext(), "请先连接网络");
                } else {
                    AccountManager.getInstance().findPwdReset(this,mPhone, securityCode, newPwd);
                }
            }
        } else if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "findpwdreset_holder_reget_btn")) {

            // Without a phone number from setPhone no code can be requested, so the click only
            // logs an error.
            if (mPhone!=null) {
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils.showShortToast(getContext(), "请先连接网络");
                } else {
                    // The countdown restarts before the request is sent, disabling the control at
                    // once so it cannot be pressed again while the request is in flight.
                    showTimer();
                    AccountManager.getInstance().getFindPwdCode(this, mPhone);
                }
            }else{
                Logger.e("get the phone error");
            }
        } else if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "finpwdreset_holder_backlogin_btn")) {
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.VIEW_LOGIN));
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, ResultBean result) {
        switch (action) {
            // A re-sent code only shows the server's message; the view stays as it is.
            case EVENT_FIND_PWD_GET_CODE:
                ToastUtils.showLongToast(getContext(), result.getMsg());
                break;
            case EVENT_FIND_PWD_RESET:
                if (result.getRet() == 0) {
                    // The password is read again from the field, trimmed, at the moment the
                    // response arrives.
                    String pwd = mEditNewPwd.getText().toString().trim();
                    AccountManager.getInstance().handleRegisterResult(result,pwd,mPhone);
                    AccountManager.getInstance().fetchResourceId(getContext());
                } else {
                    ToastUtils.showLongToast(getContext(), result.getMsg());
                }
                break;
            default:

        }
    }

    @Override
    public void updataViewHolder(Message msg) {

    }


    public void setPhone(String phone) {
        mPhone=phone;
    }

    // Disables the re-send button and counts down 60 seconds before enabling it again
    public void showTimer() {
        mTvReget.setEnabled(false);
        mTvReget.setTextColor(getContext().getResources().getColor(ResourceUtils.getResourceId(getContext(), "color", "gray")));
        // The tick label shows the whole seconds left; onFinish restores the label text and the
        // enabled colour.
        timer = new CountDownTimer(60*1000,1000){

            @Override
            public void onFinish() {
                mTvReget.setText("重新获取");
                mTvReget.setEnabled(true);
                mTvReget.setTextColor(getContext().getResources().getColor(ResourceUtils.getResourceId(getContext(), "color", "yellow")));
            }

            @Override
            public void onTick(long millis) {
                // The cast applies to millis-100 before the integer division, so 100 ms is taken
                // off and the rest is floored; for example, 59,950 ms left gives 59,850/1000 = 59,
                // shown as 59s, and 1,050 ms gives 0s.
                int time = (int)(millis-100)/1000;
                StringBuffer buffer = new StringBuffer();
                buffer.append(time).append("s");
                mTvReget.setText(buffer);
            }
        };
        timer.start();
    }

    @Override
    public void removeViewHolder() {
        super.removeViewHolder();
        // Cancelling stops further ticks and onFinish from writing to views that have been removed
        // from the parent.
        timer.cancel();
    }
}
