/*
 * Lets the signed-in user change the password. The screen shows the stored user name, and onClick
 * checks the three password fields. AccountManager then sends the change, with this fragment
 * receiving the reply. initViews must run after the tip view is found in onCreateView. On a
 * successful reply, onSuccess replaces the stored token with the returned one and closes the
 * activity.
 */
package com.ralvinex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvinex.bean.ResultBean;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.net.JsonUtils;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

public class ChangePwdFragment extends BaseFragment implements View.OnClickListener {

    TextView mTvAccountTip;

    EditText mEdCurrentPwd;
    EditText mEdNewPwd;
    EditText mEdConfirmNewPwd;

    /**
     * Builds the tip from the localized "your_account_is" string followed by the user name kept in
     * preferences.
     */
    void initViews(){
        String currentAccount = PreferenceUtils.getUserName(getActivity());
        StringBuffer accountTitle = new StringBuffer();
        accountTitle.append(getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "your_account_is"))).append(currentAccount);
        mTvAccountTip.setText(accountTitle.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(
                getActivity(), "layout", "xy_fragment_change_pwd"), container, false);

        mTvAccountTip = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_changepwd_account_tip_tv"));
        mEdCurrentPwd = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id", "fragment_changepwd_current_pwd_ed"));
        mEdNewPwd = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id", "fragment_changepwd_new_pwd_ed"));
        mEdConfirmNewPwd = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id", "fragment_changepwd_confirm_new_pwd_ed"));

        view.findViewById(ResourceUtils.getResourceId(getActivity(),"id", "fragment_changepwd_submit_btn")).setOnClickListener(this);

        initViews();
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtils.getResourceId(getActivity(), "id", "fragment_changepwd_submit_btn")){
            String currentPwd = mEdCurrentPwd.getText().toString();
            String newPwd = mEdNewPwd.getText().toString();
            String newPwdConfirm = mEdConfirmNewPwd.getText().toString();
            // This runs before the match test, so when the current and new fields are both empty
            // the user sees the same-password message, not the empty one.
            if(currentPwd.equals(newPwd)){
                ToastUtils.showShortToast(getActivity(), "新密码与旧密码一样");
                return;
            }
            // Both new fields must match and be non-empty: "abc" and "abd" fail, while "abc" twice
            // passes and sends all three values.
            if(newPwd.equals(newPwdConfirm)  && newPwd!=null && !newPwd.isEmpty()){
                AccountManager.getInstance().changePassword(this,currentPwd,newPwd,newPwdConfirm);
            }
            else{
                ToastUtils.showShortToast(getActivity(), "新密码不同或者为空");
            }
        }
    }

    @Override
    public void onSuccess(com.ralvinex.net.NetWorkAction apiAction, ResultBean resultBean) {
        // Only EVENT_CHANGE_PWD is handled; replies for other actions are ignored.
        switch (apiAction){
            case EVENT_CHANGE_PWD:
                if(resultBean.getRet()==0){
                    // The token is read from the JSON text of the reply data and overwrites the
                    // stored token before the activity closes.
                    String token = JsonUtils.getJsonValue(resultBean.getData().toString(), "token");
                    PreferenceUtils.setToken(getActivity(), token);
                    ToastUtils.showShortToast(getActivity(), "修改密码成功");
                    getActivity().finish();
                }else{
                    ToastUtils.showLongToast(getActivity(), resultBean.getMsg());
                }
                break;
        }
    }


}
