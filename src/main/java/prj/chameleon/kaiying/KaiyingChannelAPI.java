/*
 * Connects the channel API's account, role and payment calls to XYPaySDK and turns each SDK result
 * code into the integer code passed to IDispatcherCb.onFinished. Login keeps its callback in
 * loginCb, so a later account switch started from logout can send the new account's login result
 * to the original login caller. A purchase reads the player id from the inherited userInfo and the
 * open uid from PreferenceUtils, and tells the caller only the status given when the payment
 * screen closes. Exit asks the SDK to log out and tells the caller whether to quit or keep
 * playing.
 */
package prj.chameleon.kaiying;

import android.app.Activity;

import com.selvalin.sdk.common.util.ApkInfo;
import com.selvalin.sdk.common.util.Log;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;
import com.dalvolin.utils.DalvoLinAnchor;
import com.xy.xypay.bean.LoginResult;
import com.xy.xypay.bean.LogoutResult;
import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYLoginCallback;
import com.xy.xypay.inters.XYLogoutCallback;
import com.xy.xypay.inters.XYPayCallback;
import com.xy.xypay.utils.XYPaySDK;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class KaiyingChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    /**
     * Callback from the latest login call, which logout's account-switch path reuses, so login
     * must have run before logout or the switch would call through null.
     */
    private IDispatcherCb loginCb;

    @Override
    public void init(final Activity activity, boolean isDebug, IDispatcherCb cb) {
        Log.d("kaiying init");
        //设置全局回调接口
        XYPaySDK.init(activity.getApplication(), new BaseAnchorImpl(), new DalvoLinAnchor());
        // Reports success as soon as XYPaySDK.init returns, without waiting for any result from
        // the SDK.
        cb.onFinished(0, null);
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb cb, IAccountActionListener accountActionListener) {
        Log.d("kaiying login");
        loginCb = cb;
        super.login(activity, cb, accountActionListener);
        XYPaySDK.login(activity, new XYLoginCallback() {
            @Override
            public void onLogin(LoginResult loginResult) {

                // Only SDK code 1001 counts as a successful login; any other code sends 4 to the
                // caller with no data.
                if (loginResult.getCode() == 1001) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.uid = loginResult.getOpenUid();
                    // The name is a fixed placeholder, and the session ID is the token read from
                    // PreferenceUtils, not a value taken from loginResult.
                    userInfo.name = "name";
                    userInfo.sessionID = PreferenceUtils.getToken(activity);

                    // Builds the response with the channel id from the base class, a false flag
                    // and an empty trailing string, then sends it with code 0.
                    JSONObject jsonObject = prj.chameleon.channelapi.JsonMaker.makeLoginResponse(
                            userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false,"");
                    cb.onFinished(0, jsonObject);
                    Log.d("userInfo = " + userInfo);
                } else {
                    Log.d("kaiying login fail, code = " + loginResult.getCode());
                    cb.onFinished(4, null);
                }
            }
        });
    }
    @Override
    public void uploadUserData(Activity context, JSONObject params) {
        // The base class handling runs before the action check, so it still happens when the
        // parsing below fails.
        super.uploadUserData(context, params);
        try {
            // Only action 2 creates a role; a missing or non-integer action or a missing role
            // field throws JSONException, which is printed and swallowed, so createRole is
            // skipped.
            if ( params.getInt("action") == 2) {

                String roleId = params.getString("roleID");
                String server = params.getString("serverID");
                String roleName = params.getString("roleName");

                XYPaySDK.createRole(roleId, server, roleName);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void logout(final Activity activity, final IDispatcherCb cb) {
        Log.d("kaiying logout");
        // Switches accounts through the SDK: on code 1001 the logout caller gets 22, then the new
        // account's login response goes with code 0 to loginCb, which can be a different callback
        // object.
        XYPaySDK.changAccount(activity, new XYLoginCallback() {
            @Override
            public void onLogin(LoginResult loginResult) {
                if (loginResult.getCode() == 1001) {
                    // The logout result reaches cb before loginCb receives the new login, so
                    // listeners see the old account end before the new one begins.
                    cb.onFinished(22, null);
                    UserInfo userInfo = new UserInfo();
                    userInfo.uid = loginResult.getOpenUid();
                    userInfo.name = "name";
                    userInfo.sessionID = PreferenceUtils.getToken(activity);

                    JSONObject jsonObject = prj.chameleon.channelapi.JsonMaker.makeLoginResponse(
                            userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false,"");
                    loginCb.onFinished(0, jsonObject);
                    Log.d("userInfo = " + userInfo);
                } else {
                    Log.d("kaiying login fail, code = " + loginResult.getCode());
                    // A failed switch sends 4 to the logout caller and leaves loginCb uncalled.
                    cb.onFinished(4, null);
                }
            }
        });
    }

    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
                       String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange
            , String notifyUrl, IDispatcherCb cb) {

    }

    @Override
    public void buy(final Activity activity, String orderId, String roleId, String roleName, String serverId,
                    String productName, String productID, String payInfo, int productCount, int realPayMoney,
                    String notifyUrl, final IDispatcherCb cb) {
        Log.d("kaiying buy");
        XPayArg payArg = new XPayArg();
        // userInfo here is the inherited field, not the local one built in login, and OPEN_UID is
        // set separately from PreferenceUtils.
        payArg.APP_USER_ID = userInfo.uid;
        payArg.NOTIFY_URI = notifyUrl;
        // Integer division happens before string concatenation: a realPayMoney of 600 gives "6",
        // and 650 also gives "6", because any remainder below 100 is dropped.
        payArg.AMOUNT = "" + realPayMoney/100;
        // Fixed extension values sent with every order.
        payArg.APP_EXT1 = "ex1";    //可选
        payArg.APP_EXT2 = "ex2";    //可选
        payArg.APP_NAME = ApkInfo.getApkName(activity);
        payArg.APP_ORDER_ID =orderId;
        payArg.APP_USER_NAME = roleName;
        payArg.PRODUCT_ID = productID;
        payArg.OPEN_UID=PreferenceUtils.getUid(activity);
        payArg.SID=serverId;
        payArg.PRODUCT_NAME=productName;
        XYPaySDK.pay(activity, payArg, new XYPayCallback() {
            /**
             * 订单信息有效性检查回调
             * @param result 有效性检查结果
             */
            @Override
            public void onStart(PayArgsCheckResult result) {
                // The validation result is only logged and cb is never called here, whatever the
                // code; codes not listed are ignored silently.
                switch (result.getCode()) {
                    case 0:
                        Log.d("参数正常");
                        break;
                    case 1000:
                        Log.d("支付参数未配置");
                        break;
                    case 1001:
                        Log.d("支付回调函数未配置");
                        break;
                    case 1002:
                        Log.d("金额无效");
                        break;
                    case 1003:
                        Log.d("app_id无效,请检查AndroidManifest.xml文件");
                        break;
                    case 1004:
                        Log.d("应用名称无效");
                        break;
                    case 1005:
                        Log.d("订单号无效");
                        break;
                    case 1006:
                        Log.d("用户编号(角色)为空");
                        break;
                    case 1007:
                        Log.d("角色名为空");
                        break;
                    case 1008:
                        Log.d("通知服务器地址为空");
                        break;
                    case 1009:
                        Log.d("用户open_uid为空");
                        break;
                    case 1010:
                        Log.d("产品号为空");
                        break;
                    case 1011:
                        Log.d("产品名称为空");
                        break;
                    case 1012:
                        Log.d("未登录或APP_KEY无效");
                        break;
                    case 8888:
                        Log.d("未调用XYPaySDK.init()方法.");
                        break;
                }
            }

            /**
             * 支付界面退出时回调,传递支付状态信息
             */
            @Override
            public void onPayFinished(int status) {
                // Status 5000 maps to 0, while failure 5001 and cancel 5002 both map to 11, so the
                // caller cannot tell them apart; any other status calls nothing.
                switch (status) {
                    case 5000:
                        Log.d("kaying getPayStatus" + status, "支付成功");
                        cb.onFinished(0, null);
                        break;
                    case 5001:
                        Log.d("kaying getPayStatus" + status, "支付失败");
                        cb.onFinished(11, null);
                        break;
                    case 5002:
                        Log.d("kaying getPayStatus" + status, "支付取消");
                        cb.onFinished(11, null);
                        break;
                }
            }
        });
    }

    @Override
    public void exit(final Activity activity, final IDispatcherCb cb) {
        Log.d("kaiying exit");
        XYPaySDK.logout(activity, new XYLogoutCallback() {
            @Override
            public void onLogout(LogoutResult logoutResult) {
                // Both branches send code 25; the content field, 32 or 33, tells the caller
                // whether to quit or keep playing, and only SDK code 1001 means quit.
                if (logoutResult.getCode() == 1001) {
                    try {
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "退出游戏");
                        cbJSon.put("content", 32);
                        cbJSon.put("extra", "");
                        cb.onFinished(25, cbJSon);
                    } catch (JSONException e) {
                        // If building the JSON throws, the exception is printed and cb is never
                        // called for this exit.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject cbJSon = new JSONObject();
                        cbJSon.put("msg", "继续游戏");
                        cbJSon.put("content", 33);
                        cbJSon.put("extra", "");
                        cb.onFinished(25, cbJSon);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
