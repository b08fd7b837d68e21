/*
 * Handles the account-info response that follows a login. Unless a one-shot skip flag is set, it
 * reads the phone field from the response data and reports a LoginResult with code 1001 to the
 * shared login callback. It then marks login as succeeded, shows the pay SDK float window and
 * finishes the hosting screen. The context must be an Activity, because it is cast to one at the
 * end.
 */
package com.ralvinex.account2;

import android.app.Activity;
import android.content.Context;

import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.JsonUtils;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.net.ResultCallback;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.StringUtils;
import com.xy.xypay.bean.LoginResult;
import com.xy.xypay.utils.XYPaySDK;

final class LoginSuccessListener implements ResultCallback {

    private final Context context;
    final AccountManager loginManager;

    LoginSuccessListener(AccountManager am, Context context) {
        this.loginManager = am;
        this.context = context;
    }

    @Override
    public final void onSuccess(NetWorkAction action, Object data) {
        ResultBean bean = (ResultBean) data;
        // When skipNextAccountInfo is set, this whole response is skipped, and the flag is then cleared
        // below. Only later successes run the login path.
        if (!AccountManager.skipNextAccountInfo) {
            // getJsonValue returns "" when the data is not a JSON object or has no phone key, so
            // bindPhone stays false in those cases.
            String phone = JsonUtils.getJsonValue(bean.getData().toString(), "phone").toString();
            boolean bindPhone = false;
            if (!StringUtils.isEmpty(phone)) {
                bindPhone = true;
            }
            LoginResult loginResult = new LoginResult();
            loginResult.setCode(1001);
            loginResult.setMessage("登录成功");
            loginResult.setOpenUid(PreferenceUtils.getUid(context));
            loginResult.setBindPhone(bindPhone);
            BaseAnchorImpl.loginCallback.onLogin(loginResult);
            // Set only after onLogin returns, so the flag is still false while the callback runs.
            BaseAnchorImpl.sIsLoginSuccess = true;
            XYPaySDK.showFloatWindow(context);
            ((Activity) context).finish();
        }
        AccountManager.skipNextAccountInfo = false;
    }
}
