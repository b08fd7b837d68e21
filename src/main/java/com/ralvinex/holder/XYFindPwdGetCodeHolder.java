/*
 * Shows the first step of password recovery: the user enters a phone number, which is checked
 * locally and then sent through AccountManager to request a verification code, with this holder
 * passed as the result callback. fillViewHolder inflates the layout into the parent and must run
 * before initUI, which looks up the views and routes their clicks to onClick. When the server
 * reports success for that request, onSuccess posts an event to switch to the reset view, carrying
 * the phone number stored when the request was sent. Other clicks post an event to return to login
 * or open the help screen.
 */
package com.ralvinex.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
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
import com.ralvinex.ui.HelpActivity;
import com.ralvinex.utils.NetworkUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.ToastUtils;

public class XYFindPwdGetCodeHolder extends XYLayoutHolder implements View.OnClickListener {

    private Button mBtnVerifyId;
    private TextView mTvBackLogin;
    private TextView mTvOtherWay;
    private EditText mEditPhone;
    private String mPhone;

    public XYFindPwdGetCodeHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        mParentView = parent;
        // Views are looked up by resource name at run time rather than through R constants; the
        // view is inflated without a parent and attached on the next lines at match-parent size.
        mMyView = mInflater.inflate(ResourceUtils.getResourceId(getContext(), "layout", "xy_holder_find_pwd_get_code"), null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, layoutParams);
        initUI();
    }

    @Override
    protected void initUI() {
        mTvOtherWay = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "findpwd_holder_other_way_find_tip_tv"));
        // Builds underlined, orange-coloured link text from HTML markup.
        mTvOtherWay.setText(Html.fromHtml("<u><font color=\"#ff6000\"> 其他方式 </font></u>"));

        mEditPhone = (EditText) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "findpwd_holder_phone_edit"));
        mBtnVerifyId = (Button) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "findpwd_holder_verify_id_btn"));
        mTvBackLogin = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "findpwd_holder_return_login_tv"));

        mBtnVerifyId.setOnClickListener(this);
        mTvBackLogin.setOnClickListener(this);
        mTvOtherWay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with an id resolved by name, so these names
        // must match the ones used in initUI.
        if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "findpwd_holder_verify_id_btn")) {
            String phone = mEditPhone.getText().toString().trim();
            if (!StringUtils.isPhoneNumberValid(phone)) {
                ToastUtils.showLongToast(getContext(), "手机号码为空或者格式不正确");
            } else {
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils.showShortToast(getContext(), "请先连接网络");
                } else {
                    // Stored only after the number has passed validation and the network check, so
                    // onSuccess forwards the number that was actually sent.
                    mPhone = phone;
                    AccountManager.getInstance().getFindPwdCode(this, phone);
                }
            }
        } else if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "findpwd_holder_return_login_tv")) {
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.VIEW_LOGIN));
        }else if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "findpwd_holder_other_way_find_tip_tv")) {
            Intent intent = new Intent(getContext(), HelpActivity.class);
            getContext().startActivity(intent);
        }
    }


    @Override
    public void onSuccess(NetWorkAction action, ResultBean result) {
        switch (action) {
            case EVENT_FIND_PWD_GET_CODE:
                // The server's message is shown for every outcome; only ret 0 moves on to the
                // reset step.
                ToastUtils.showLongToast(getContext(), result.getMsg());
                if (result.getRet() == 0) {
                    Event event = Event.CreateEvent(EventEnum.VIEW_FIND_PWD_RESET);
                    // The phone the code was sent to is passed on, whatever the field holds now.
                    event.params.put("phone", mPhone);
                    EventBus.getDefault().post(event);
                }
                break;
            default:

        }
    }

    @Override
    public void updataViewHolder(Message msg) {

    }
}
