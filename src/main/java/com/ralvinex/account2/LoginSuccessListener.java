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

    LoginSuccessListener(AccountManager am, Context paramContext) {
        this.loginManager = am;
        this.context = paramContext;
    }

    @Override
    public final void onSuccess(NetWorkAction action, Object paramT) {
        ResultBean localResultBean = (ResultBean) paramT;
        // When debugEnabled is set, this whole response is skipped, and the flag is then cleared
        // below. Only later successes run the login path.
        if (!AccountManager.debugEnabled) {
            // getJsonValue returns "" for a missing key, so a reply without "phone" reports
            // bindPhone as false.
            String str3 = JsonUtils.getJsonValue(localResultBean.getData().toString(), "phone").toString();
            boolean bool = false;
            if (!StringUtils.isEmpty(str3)) {
                bool = true;
            }
            LoginResult localLoginResult = new LoginResult();
            localLoginResult.setCode(1001);
            localLoginResult.setMessage("登录成功");
            localLoginResult.setOpenUid(PreferenceUtils.getUid(context));
            localLoginResult.setBindPhone(bool);
            BaseAnchorImpl.loginCallback.onLogin(localLoginResult);
            BaseAnchorImpl.sIsLoginSuccess = true;
            // context must be an Activity, because it is cast and finished right after the float
            // window is shown.
            XYPaySDK.showFloatWindow(context);
            ((Activity) context).finish();
        }
        AccountManager.debugEnabled = false;
    }
}
