/*
 * Lets the user bind a phone number in two steps: request an SMS code, then submit the number with
 * that code. onClick checks the input and sends each request through AccountManager with this
 * fragment, and onSuccess handles the replies by action. Requesting a code starts a 60-second
 * countdown that disables the get-code view. A failed code request or the end of the countdown
 * enables it again. A successful bind stores the phone, notifies the static bind callback and
 * closes the activity.
 */
package com.ralvinex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvinex.bean.ResultBean;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.ToastUtils;
import com.xy.xypay.bean.BindPhoneResult;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener{

    EditText mEdPhone;
    EditText mEdSecurityCode;
    TextView mTvGetSecurityCode;
    CountDownTimer mCountDownTimer;

    /**
     * Set only when a code is requested; onSuccess later saves and reports it after a successful
     * bind.
     */
    String phone = "";

    /**
     * Hint shown only when the "pwd" argument equals "1".
     */
    TextView mTvMsg;

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtils.getResourceId(getActivity(), "id", "fragment_bindphone_get_security_code_tv")) {   //获取短信验证码
            // The number is trimmed and checked before the countdown starts, so an empty or badly
            // formed number never disables the view or reaches AccountManager.
            phone = mEdPhone.getText().toString().trim();
            if ("".equals(phone) || !StringUtils.isPhoneNumberValid(phone)) {
                ToastUtils.showShortToast(getActivity(), "手机号码为空或者格式不正确");
                return;
            }
            showTimer();

            AccountManager.getInstance().getBoundMobileCode(this, phone);
        }

        else if (v.getId() == ResourceUtils.getResourceId(getActivity(), "id", "fragment_bindphone_bind_btn")) {    //绑定手机
            // This local hides the field and is not trimmed, so the number saved on success is the
            // one last used to request a code.
            String phone = mEdPhone.getText().toString();
            String securityCode = mEdSecurityCode.getText().toString();
            if ("".equals(phone) || "".equals(securityCode)) {
                ToastUtils.showLongToast(getActivity(), "手机号码和验证码不能为空");
                return;
            }
            AccountManager.getInstance().bindMobile(this, phone, securityCode);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(),
                    "layout", "xy_fragment_bind_phone"), container, false);

        mEdPhone = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "fragment_bindphone_phone_ed"));
        mEdSecurityCode = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "fragment_bindphone_security_code_ed"));
        mTvGetSecurityCode = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "fragment_bindphone_get_security_code_tv"));

        view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "fragment_bindphone_get_security_code_tv")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "fragment_bindphone_bind_btn")).setOnClickListener(this);

        mTvMsg = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "fragment_bindphone_phone_ts"));
        try{
            // If the arguments bundle or its "pwd" key is absent, the exception is caught and the
            // hint keeps its layout visibility.
            if(getArguments().getString("pwd").equals("1")){
                mTvMsg.setVisibility(View.VISIBLE);
            }else{
                mTvMsg.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
        return view;
    }

    /**
     * 销毁时关闭计时器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks stop updating the views; the timer is null when no
        // code was ever requested.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onSuccess(com.ralvinex.net.NetWorkAction apiAction, ResultBean resultBean) {
        switch (apiAction) {
            case EVENT_BOUND_MOBILE_GET_CODE:
                // On success the countdown keeps running. Otherwise it is stopped so the user can
                // ask again at once. The server message is shown either way.
                if (resultBean.getRet() == 0) {

                } else {
                    stopShowTimer();
                }
                ToastUtils.showLongToast(getActivity(), resultBean.getMsg());
                break;
            case EVENT_BOUND_MOBILE:
                if (resultBean.getRet() == 0) {
                    try {
                        ToastUtils.showLongToast(getActivity(), getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "bind_success")));
                        // Any exception in this success path is caught and ignored, which skips
                        // the remaining steps.
                        String uid = PreferenceUtils.getUid(BaseAnchorImpl.sAppContext);
                        PreferenceUtils.setPhone(getActivity(),phone);
                        BindPhoneResult result = new BindPhoneResult(uid, true,phone);
                        // The callback is static and optional; when none is set, the phone is only
                        // written to preferences.
                        if(BaseAnchorImpl.bindPhoneCallback!=null){
                            BaseAnchorImpl.bindPhoneCallback.onBindPhone(result);
                        };
                        if(getActivity()!=null){
                            getActivity().finish();
                        }
                    }catch (Exception e){

                    }
                }else{
                    ToastUtils.showLongToast(getActivity(), resultBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置计时器
     * */
    public void showTimer(){
        mTvGetSecurityCode.setEnabled(false);
        mTvGetSecurityCode.setTextColor(getActivity().getResources().getColor(
                ResourceUtils.getResourceId(getActivity(), "color", "gray")));
        // The countdown lasts 60000 ms with one tick per 1000 ms; onFinish restores the same text,
        // state and colour as stopShowTimer.
        mCountDownTimer = new CountDownTimer(60000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies to the difference before the division. With 60000 ms left,
                // (60000 - 100) / 1000 is 59, so the label shows 59s. With 1050 ms left it shows
                // 0s.
                int seconds = (int)(millisUntilFinished-100)/1000;
                StringBuffer timeText = new StringBuffer();
                timeText.append(seconds).append("s");
                mTvGetSecurityCode.setText(timeText);
            }

            @Override
            public void onFinish() {
                mTvGetSecurityCode.setText("重新获取");
                mTvGetSecurityCode.setEnabled(true);
                mTvGetSecurityCode.setTextColor(getActivity().getResources().getColor(
                        ResourceUtils.getResourceId(getActivity(), "color", "yellow")));
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 关闭计时器
     * */
    public void stopShowTimer(){
        // This has no null check, so it depends on showTimer having run first.
        mCountDownTimer.cancel();
        mTvGetSecurityCode.setText("重新获取");
        mTvGetSecurityCode.setEnabled(true);
        mTvGetSecurityCode.setTextColor(getActivity().getResources().getColor(
                ResourceUtils.getResourceId(getActivity(), "color", "yellow")));
    }

}
