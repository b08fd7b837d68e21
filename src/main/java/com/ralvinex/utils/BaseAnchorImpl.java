/*
 * Implements the BaseAnchor entry points: init, login, account switching, logout, the float
 * window, the bound-phone lookup and role reporting. Most of them start activities or services, or
 * hand the work to AccountManager and CallbackUtils. All state is static, so every instance shares
 * it. hasInit gates login and account switching, and sIsLoginSuccess gates the float window and
 * the bind-phone page. The callbacks passed in are kept in public static fields. init must run
 * first; before it, login and changAccount answer at once with code 8888.
 */
package com.ralvinex.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.service.FloatWindowService;
import com.ralvinex.ui.AccountDetailActivity;
import com.ralvinex.ui.LogoutActivity;
import com.xy.xypay.bean.BindPhoneResult;
import com.xy.xypay.bean.LoginResult;
import com.xy.xypay.inters.XYBindPhoneCallback;
import com.xy.xypay.inters.XYLoginCallback;
import com.xy.xypay.inters.XYLogoutCallback;
import com.xy.xypay.utils.BaseAnchor;

/**
 * anchor接口实现类
 */
public class BaseAnchorImpl implements BaseAnchor
{
    
    public static final String VERSION_NAME = "3.0.5";
    
    /**
     * Set only as the last step of init, so it stays false if any setup call in init throws.
     */
    private static boolean hasInit = false;
    
    /**
     * This class only ever sets it to false, in login. It gates showFloatWindow, hideFloatWindow
     * and showBindPhone.
     */
    public static boolean sIsLoginSuccess = false;
    
    public static XYLoginCallback loginCallback;
    
    public static XYLogoutCallback logoutCallback;
    
    public static XYBindPhoneCallback bindPhoneCallback;
    
    /**
     * getBindPhone answers from this when it is non-empty. login and changAccount reset it to "".
     */
    public static String mPhone = "";
    
    /**
     * Set by init and null before it. YpfUtils.getCurrentContext falls back to it.
     */
    public static Context sAppContext;
    
    /**
     * With 1, showFloatWindow first calls AccountManager.reportDevice. With 0 or -1 it goes
     * straight to showFW.
     */
    public static int sIsBean = 1;
    
    @Override
    public boolean isInit()
    {
        return hasInit;
    }
    
    @Override
    public void init(Application application)
    {
        sAppContext = application.getApplicationContext();
        Logger.init(application);
        APPCatchException.init(application);
        AccountManager.getInstance().startAppReport(application);
        hasInit = true;
    }
    
    @Override
    public void login(Context context, XYLoginCallback callback)
    {
        // Drops the previous login flag and cached phone before the new flow begins.
        sIsLoginSuccess = false;
        mPhone = "";
        loginCallback = callback;
        // Without init, the callback gets code 8888 synchronously and no login page opens.
        if (!hasInit)
        {
            LoginResult loginResult = new LoginResult();
            loginResult.setCode(8888);
            loginResult.setMessage("\u672a\u8c03\u7528XYPaySDK.init()\u65b9\u6cd5.");
            callback.onLogin(loginResult);
        }
        else
        {
            LoginResult loginResult = new LoginResult();
            try
            {
                PreferenceUtils.setAppid(context, AppInfoUtils.getAppKey(context));
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                // The callback gets code 1000, and the flow then still goes on to
                // startAccountLogin.
                loginResult.setCode(1000);
                loginResult.setMessage("Meta\u4e2d\u672a\u914d\u7f6eXOPENSDK_APPKEY(app_key)");
                loginCallback.onLogin(loginResult);
            }
            // The false flag is the only difference from the call in changAccount, which passes
            // true.
            CallbackUtils.startAccountLogin(context, false);
        }
    }
    
    @Override
    public void changAccount(Context context, XYLoginCallback callback)
    {
        // Unlike login, sIsLoginSuccess keeps its value here. So hideFloatWindow below still sends
        // the hide command if the previous session was logged in.
        mPhone = "";
        loginCallback = callback;
        if (!hasInit)
        {
            LoginResult loginResult = new LoginResult();
            loginResult.setCode(8888);
            loginResult.setMessage("\u672a\u8c03\u7528XYPaySDK.init()\u65b9\u6cd5.");
            callback.onLogin(loginResult);
        }
        else
        {
            LoginResult loginResult = new LoginResult();
            try
            {
                PreferenceUtils.setAppid(context, AppInfoUtils.getAppKey(context));
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                loginResult.setCode(1000);
                loginResult.setMessage("Meta\u4e2d\u672a\u914d\u7f6eXOPENSDK_APPKEY(app_key)");
                loginCallback.onLogin(loginResult);
            }
            CallbackUtils.startAccountLogin(context, true);
            hideFloatWindow(context);
        }
    }
    
    @Override
    public void logout(Context context, XYLogoutCallback callback)
    {
        logoutCallback = callback;
        Intent intent = new Intent(context, LogoutActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public void showFloatWindow(Context context)
    {
        if (sIsLoginSuccess)
        {
            if (sIsBean == 1)
            {
                // BeanCheckCallback is handed this instance and the context, which lets it reach
                // the package-visible showFW.
                AccountManager.getInstance().reportDevice(new BeanCheckCallback(this, context));
            }
            else
            {
                showFW(context);
            }
        }
    }
    
    /**
     * Sends operation 100 to FloatWindowService. With 0 it always sends it, and with -1 only when
     * FloatWindowUtils.canShowFloatWindow allows it. Any other value, including 1, sends nothing.
     */
    final void showFW(Context context)
    {
        if (sIsBean == 0)
        {
            Intent intent = new Intent(context, FloatWindowService.class);
            intent.putExtra("operation", 100);
            context.startService(intent);
        }
        else if (sIsBean == -1)
        {
            if (FloatWindowUtils.canShowFloatWindow(context))
            {
                Intent intent = new Intent(context, FloatWindowService.class);
                intent.putExtra("operation", 100);
                context.startService(intent);
            }
        }
    }
    
    @Override
    public void hideFloatWindow(Context context)
    {
        if (sIsLoginSuccess)
        {
            // Operation 101 is the hide counterpart of showFW's 100.
            Intent intent = new Intent(context, FloatWindowService.class);
            intent.putExtra("operation", 101);
            context.startService(intent);
        }
    }
    
    @Override
    public void userInfo(Context context)
    {
        CallbackUtils.openPage(context, 0);
        hideFloatWindow(context);
    }
    
    @Override
    public void getBindPhone(Context context, XYBindPhoneCallback callback)
    {
        bindPhoneCallback = callback;
        // A cached phone is answered synchronously, with the uid read through sAppContext and a
        // true flag. Otherwise the lookup goes to AccountManager.getAccountInfo with a
        // BindPhoneCallback holding this instance.
        if (!StringUtils.isEmpty(mPhone))
        {
            BindPhoneResult result = new BindPhoneResult(PreferenceUtils.getUid(sAppContext), true, mPhone);
            if (bindPhoneCallback != null)
            {
                bindPhoneCallback.onBindPhone(result);
            }
        }
        else
        {
            AccountManager.getInstance();
            AccountManager.getAccountInfo(new BindPhoneCallback(this));
        }
    }
    
    @Override
    public void showBindPhone(Context context, XYBindPhoneCallback callback)
    {
        // The callback is stored even when the toast path is taken.
        bindPhoneCallback = callback;
        if (sIsLoginSuccess)
        {
            Intent intent = new Intent(context, AccountDetailActivity.class);
            intent.putExtra("account fragment type", 5);
            context.startActivity(intent);
        }
        else
        {
            // When not logged in, only a short toast is shown and the callback is not called here.
            ToastUtils.showShortToast(context, "未登录");
        }
    }
    
    @Override
    public void createRole(String roleName, String roleId, String serverId)
    {
        // Forwarded as is, with no init or login check.
        AccountManager.getInstance().reportCreateRole(roleName, roleId, serverId);
    }
    
}
