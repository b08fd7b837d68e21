/*
 * Shows the user's account page. onCreateView binds the views by resource name and fills them from
 * preferences, then asks the account manager for account info; the reply arrives in onSuccess and
 * sets the nickname, phone and security tip. One click handler toggles nickname editing and opens
 * AccountDetailActivity with a numeric page type, chosen by whether a phone is known. The
 * auto-login checkbox writes its state straight to preferences. mPhone is written by the
 * account-info reply and by onResume and read by the click routes, so its value at click time
 * decides which page opens.
 */
package com.ralvinex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.JsonUtils;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.ui.AccountDetailActivity;
import com.ralvinex.ui.UserCenterActivity;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

public class AccountFragment extends BaseFragment implements View.OnClickListener {


    /**
     * True while the nickname field is editable; each click on the edit icon flips it and either
     * starts or ends editing.
     */
    private boolean mIsEditNickNameState = false;
    /**
     * Last nickname confirmed by the server or loaded from account info. It is put back into the
     * field when an edit is rejected, either locally or by the server.
     */
    private String mCurrentNickName = "";
    ImageView mEidtImg;
    EditText mEditNickname;

    TextView mTvAccount;

    TextView mTvVersion;

    CheckBox mCbAutoLogin;

    TextView mTvAutoLoginTip;

    TextView mTvSecurityTip;

    TextView mTvTip;

    /**
     * Bound phone number, or "" when none is known. A non-empty value sends the password and
     * security clicks to different pages than an empty one.
     */
    private String mPhone = "";

    /**
     * Called from onCreateView after every view is looked up, because it writes into those views.
     * The nickname field starts read-only and becomes editable only through the edit icon.
     */
    void initViews() {
        mEditNickname.setFocusable(false);
        mEditNickname.setFocusableInTouchMode(false);
        mTvAccount.setText(PreferenceUtils.getUserName(getActivity()));
        mCbAutoLogin.setChecked(PreferenceUtils.getLoding(getActivity()));
        // The version text is the resource string followed by the fixed suffix "3.0.5".
        mTvVersion.setText(getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "version_code")) + "3.0.5");
        String appid = PreferenceUtils.getAppid(getActivity());
        // Only appid "6" shows the extra tip. Any other id hides it with INVISIBLE, which, unlike
        // GONE, still keeps its layout space.
        if (appid.equals("6")) {
            mTvTip.setText(getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "account_page_tip_qmqj")));
        }else{
            mTvTip.setVisibility(View.INVISIBLE);
        }
        // Registered after setChecked above, so loading the stored state does not fire this
        // listener. Only later user changes update the tip and preferences.
        mCbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTvAutoLoginTip.setText(getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "close_to_select_other_account")));
                    PreferenceUtils.setLoding(getActivity(), true);
                } else {
                    mTvAutoLoginTip.setText(getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "open_to_login_recent_account")));
                    PreferenceUtils.setLoding(getActivity(), false);
                }
            }
        });
        AccountManager.getInstance();
        // The getInstance result is discarded and getAccountInfo is called on the class; the
        // EVENT_GET_ACCOUNT_INFO branch of onSuccess handles what comes back.
        AccountManager.getAccountInfo(this);
    }

    @Override
    public void onClick(View view) {
        // Each id is resolved by name on every click and compared in turn. A view matching no
        // branch does nothing.
        if (view.getId() ==ResourceUtils.getResourceId(getActivity(),"id","fragment_account_edit_img")){
            // A second click on the edit icon ends editing. An empty name, or one containing a
            // space such as "ab c", is refused with a toast and the old name is restored.
            // Otherwise the change is sent, and the field shows the new text until the server
            // answers.
            if (mIsEditNickNameState) {
                String newNickName = mEditNickname.getText().toString();
                if (newNickName.equals("") || newNickName.contains(" ")) {
                    ToastUtils.showShortToast(getActivity(),"用户名不能为空或者包含空格");
                    mEditNickname.setText(mCurrentNickName);
                } else {
                    AccountManager.getInstance();
                    AccountManager.changeNick(this, newNickName);
                }
                // Editing ends whether the name was sent or refused.
                mEditNickname.setFocusable(false);
                mEditNickname.setFocusableInTouchMode(false);
                mEditNickname.setBackgroundColor(getActivity().getResources().getColor(ResourceUtils.getResourceId(getActivity(),"color","white")));
                mEidtImg.setImageDrawable(getActivity().getResources().getDrawable(ResourceUtils.getResourceId(getActivity(),"drawable","com_xy_xylogin_account_editname")));
                mIsEditNickNameState = false;
            }
            else{
                // First click: make the field focusable, focus it, tint it and show the soft
                // keyboard.
                mEditNickname.setFocusableInTouchMode(true);
                mEditNickname.setFocusable(true);
                mEditNickname.requestFocus();
                // The field is cleared so a new name is typed from scratch; mCurrentNickName still
                // holds the old one for restoring.
                mEditNickname.setText("");
                mEditNickname.setBackgroundColor(getActivity().getResources().getColor(ResourceUtils.getResourceId(getActivity(),"color","white2")));
                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(mEditNickname, 0);
                mEidtImg.setImageDrawable(getActivity().getResources().getDrawable(ResourceUtils.getResourceId(getActivity(),"drawable","com_xy_login_changename")));
                mIsEditNickNameState = true;
                return;
            }
        }
        else if (view.getId() ==ResourceUtils.getResourceId(getActivity(),"id","fragment_account_change_pwd_layout")){
            // With a known phone, page type 3 opens. Without one, type 5 opens with pwd "1", which
            // sets it apart from the type-5 page opened by the security route.
            if (!mPhone.equals("")) {
                Intent intent = new Intent(getActivity(), AccountDetailActivity.class);
                intent.putExtra("account fragment type", 3);
                // Every detail intent carries the hash code of UserCenterActivity's Class object
                // as hash_code.
                intent.putExtra("hash_code", UserCenterActivity.class.hashCode());
                intent.putExtra("data","");
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), AccountDetailActivity.class);
                intent.putExtra("hash_code", UserCenterActivity.class.hashCode());
                intent.putExtra("account fragment type", 5);
                intent.putExtra("data","");
                intent.putExtra("pwd","1");
                startActivity(intent);
            }
        }
        else if (view.getId() ==ResourceUtils.getResourceId(getActivity(),"id","fragment_account_account_security_layout")){
            Intent intent;
            intent = new Intent(getActivity(), AccountDetailActivity.class);
            intent.putExtra("hash_code", UserCenterActivity.class.hashCode());
            // Security route: type 4 with the phone as data when one is known, otherwise type 5
            // with empty data and no pwd extra.
            if (!mPhone.equals("")) {
                intent.putExtra("account fragment type", 4);
                intent.putExtra("data", mPhone);
            }else {
                intent.putExtra("account fragment type", 5);
                intent.putExtra("data","");
            }
            startActivity(intent);
        }
        else if (view.getId() ==ResourceUtils.getResourceId(getActivity(),"id","fragment_account_recharge_record_layout")){
            Intent intent;
            intent = new Intent(getActivity(), AccountDetailActivity.class);
            // The recharge record always uses type 6 and passes mPhone, which may be empty.
            intent.putExtra("account fragment type", 6);
            intent.putExtra("hash_code", UserCenterActivity.class.hashCode());
            intent.putExtra("data",mPhone);
            startActivity(intent);
        }else if (view.getId()== ResourceUtils.getResourceId(getActivity(),"id","fragment_forum_back_game_btn")){
            // Back-to-game closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View ids and the layout are resolved at runtime by name through ResourceUtils.
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"layout","xy_fragment_account"), container, false);
        mEidtImg = (ImageView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_edit_img"));
        mEditNickname = (EditText) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_nickname_edit"));
        mTvAccount = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_account_tv"));
        mTvVersion = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_version_tv"));
        mCbAutoLogin = (CheckBox) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_auto_login_cb"));
        mTvAutoLoginTip = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_autologin_tip_tv"));
        mTvSecurityTip = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_security_tip_tv"));
        mTvTip = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_tip_tv"));
        // The security tip starts with empty text and a background drawable. onResume or the
        // account-info reply hides it once a phone or a bundle flag is known.
        mTvSecurityTip.setText("");
        mTvSecurityTip.setBackgroundDrawable(getResources().getDrawable(ResourceUtils.getResourceId(getActivity(), "drawable", "com_xy_phonesettext")));
        view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_edit_img")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_change_pwd_layout")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_account_security_layout")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_account_recharge_record_layout")).setOnClickListener(this);
        view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_forum_back_game_btn")).setOnClickListener(this);
        initViews();
        // The checkbox listener covers only later changes, so the first tip text is set here from
        // the stored auto-login flag.
        if (PreferenceUtils.getLoding(getActivity())) {
            mTvAutoLoginTip.setText(getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "close_to_select_other_account")));
            PreferenceUtils.setLoding(getActivity(), true);
        } else {
            mTvAutoLoginTip.setText(getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "open_to_login_recent_account")));
            PreferenceUtils.setLoding(getActivity(), false);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A stored non-empty phone goes into mPhone and hides the security tip. Any exception during
     * the lookup is swallowed, leaving mPhone and the tip as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            String storedPhone = PreferenceUtils.getPhone(getActivity());
            if ((storedPhone != null) && (!storedPhone.equals(""))) {
                mPhone = storedPhone;
                mTvSecurityTip.setBackgroundDrawable(null);
                mTvSecurityTip.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the replies to changeNick and getAccountInfo; any other action passes through the
     * switch untouched.
     */
    @Override
    public void onSuccess(NetWorkAction action, ResultBean result) {
        switch (action) {
            case EVENT_CHANGE_NICK://修改昵称
                // ret 0 means success. The field already shows the new name, so only
                // mCurrentNickName is updated; on failure the old name is put back and the
                // server's msg is shown.
                if (result.getRet() == 0) {
                    ToastUtils.showShortToast(getActivity(),"昵称修改成功");
                    mCurrentNickName = mEditNickname.getText().toString();
                    return;
                } else {
                    mEditNickname.setText(mCurrentNickName);
                    ToastUtils.showLongToast(getActivity(), result.getMsg());
                }
                break;
            case EVENT_GET_ACCOUNT_INFO://获取账号信息
                if (result.getRet() == 0) {
                    // getJsonValue gives "" for a missing key, so a missing nick shows the
                    // placeholder text.
                    String nick = JsonUtils.getJsonValue(result.getData().toString(), "nick").toString();
                    // Replaces any phone taken from preferences in onResume, and sets it to ""
                    // when the reply has no phone.
                    mPhone = JsonUtils.getJsonValue(result.getData().toString(),"phone").toString();
                    String bundleFlag = JsonUtils.getJsonValue(result.getData().toString(),"bundle").toString();
                    // Only a real nick is saved to preferences. The placeholder is not saved, but
                    // it still becomes mCurrentNickName on the next line.
                    if (nick.equals("")) {
                        mEditNickname.setText("未设置昵称");
                    } else {
                        mEditNickname.setText(nick);
                        PreferenceUtils.setNick(getActivity(), nick);
                    }
                    this.mCurrentNickName = mEditNickname.getText().toString();
                    // bundle "1" hides the security tip the same way a stored phone does in
                    // onResume; any other value leaves the tip as it is.
                    if (bundleFlag.equals("1")) {
                        mTvSecurityTip.setBackgroundDrawable(null);
                        mTvSecurityTip.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
