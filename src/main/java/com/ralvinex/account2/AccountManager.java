/*
 * Singleton that builds and sends the SDK's account requests and keeps the login state in
 * preferences. Each request starts from baseParams (appid, imei) or userParams (adding uid and
 * token), adds its own fields and goes to NetRequest against XYHttpUtils.HOST. reportDevice and
 * the ad fetch are sent silently; the others show progress. handleRegisterResult stores a
 * login-like reply and saves the account into a serialized map. After login, fetchResourceId leads
 * through ResourceIdListener to loadAccountInfo. Most methods read BaseAnchorImpl.sAppContext, so
 * it must be set before they run.
 */
package com.ralvinex.account2;

import android.content.Context;

import com.dalvolin.net.XYHttpUtils;
import com.ralvinex.bean.AuthInfo;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.JsonUtils;
import com.ralvinex.net.NetRequest;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.net.ResultCallback;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.MapSerializer;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.RequestFactory;
import com.ralvinex.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号管理: 账号请求、登录状态、保存的账号和统计上报
 */
public final class AccountManager {

    /**
     * Created by the first getInstance call and kept for the process.
     */
    private static AccountManager instance;

    /**
     * Set from preferences before each report starts; read by the report threads.
     */
    String imei;
    /**
     * Like imei, filled by loadIds just before a report thread starts.
     */
    String appId;
    /**
     * Static, unlike imei and appId; holds the preferences' ads value.
     */
    static String sourceId;

    /** When set, the next account info reply is skipped (see LoginSuccessListener). */
    public static boolean skipNextAccountInfo = false;

    private AccountManager() {
    }

    /**
     * Lazy creation with no locking, so the first call decides the single instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Re-reads all three ids on each call, so a report started later picks up changed preferences.
     */
    private void loadIds(Context context) {
        imei = PreferenceUtils.getIMEI(context);
        appId = PreferenceUtils.getAppid(context);
        sourceId = PreferenceUtils.getAds(context);
    }

    /**
     * appid and imei, which every account request carries.
     */
    private static Map<String, String> baseParams(Context context) {
        // A new map on each call, so callers add fields without touching other requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", PreferenceUtils.getAppid(context));
        params.put("imei", PreferenceUtils.getIMEI(context));
        return params;
    }

    /**
     * baseParams plus the logged-in user's uid and token.
     */
    private static Map<String, String> userParams(Context context) {
        // Uid and token are whatever is stored at call time, e.g. empty before any login has been
        // stored.
        Map<String, String> params = baseParams(context);
        params.put("uid", PreferenceUtils.getUid(context));
        params.put("token", PreferenceUtils.getToken(context));
        return params;
    }

    /**
     * baseParams plus the phone the request is about.
     */
    private static Map<String, String> phoneParams(String phone) {
        // Uses the global context, unlike baseParams and userParams, which take one.
        Map<String, String> params = baseParams(BaseAnchorImpl.sAppContext);
        params.put("phone", phone);
        return params;
    }

    /**
     * Foreground path shared by most requests; the callback and action go to NetRequest, which
     * sends params to HOST.
     */
    private static void request(ResultCallback<ResultBean> callback, NetWorkAction action, Map<String, String> params) {
        new NetRequest<Object, ResultBean>(callback, action).requestWithProgress(XYHttpUtils.HOST, params);
    }

    // ---------------- 登录、注册 ----------------

    public void login(ResultCallback<ResultBean> callback, String username, String password) {
        // Sends the name and password as given; storing the result is left to the caller, e.g.
        // through handleLoginResult.
        Map<String, String> params = baseParams(BaseAnchorImpl.sAppContext);
        params.put("username", username);
        params.put("password", password);
        request(callback, NetWorkAction.EVENT_LOGIN, params);
    }

    /**
     * Auto-login with the stored uid and token.
     */
    public static void checkLogin(ResultCallback<ResultBean> callback) {
        // Static and given no name, so it can run before any screen, relying only on the stored
        // uid and token.
        request(callback, NetWorkAction.EVENT_CHECK_LOGIN, userParams(BaseAnchorImpl.sAppContext));
    }

    /**
     * Accounts registered or logged in from this device (imei).
     */
    public void getUnameByEquip(ResultCallback<ResultBean> callback) {
        // Only appid and imei are sent, so the answer depends on the device alone.
        request(callback, NetWorkAction.EVENT_GET_UNAME_BY_EQUIP, baseParams(BaseAnchorImpl.sAppContext));
    }

    public void getRandomLogin(ResultCallback<ResultBean> callback) {
        request(callback, NetWorkAction.EVENT_GET_RANDOM_LOGIN, baseParams(BaseAnchorImpl.sAppContext));
    }

    public void registerPwd(ResultCallback<ResultBean> callback, String username, String password) {
        Map<String, String> params = baseParams(BaseAnchorImpl.sAppContext);
        params.put("username", username);
        params.put("password", password);
        request(callback, NetWorkAction.EVENT_PWD_REG, params);
    }

    /**
     * SMS code for the phone registration screen.
     */
    public void getMobRegCode(ResultCallback<ResultBean> callback, String phone) {
        // Sends appid, imei and phone.
        request(callback, NetWorkAction.EVENT_GET_MOB_CODE, phoneParams(phone));
    }

    /**
     * Registers phone + password + code.
     */
    public void registerMobile(ResultCallback<ResultBean> callback, String phone, String password, String code) {
        // Sends appid, imei, phone, password and code.
        Map<String, String> params = phoneParams(phone);
        params.put("password", password);
        params.put("code", code);
        request(callback, NetWorkAction.EVENT_NEW_MOB_REG, params);
    }

    public void checkMobile(ResultCallback<ResultBean> callback, String phone) {
        request(callback, NetWorkAction.EVENT_CHECK_MOBILE, phoneParams(phone));
    }

    /**
     * SMS code for the code screen when the phone is not registered.
     */
    public void sendMobRegCode(ResultCallback<ResultBean> callback, String phone) {
        // Same fields as getMobRegCode, under a separate action.
        request(callback, NetWorkAction.EVENT_MOB_REG_GET_CODE, phoneParams(phone));
    }

    public void getMobLoginCode(ResultCallback<ResultBean> callback, String phone) {
        request(callback, NetWorkAction.EVENT_MOB_LOGIN_GET_CODE, phoneParams(phone));
    }

    /**
     * Registers by phone + code only.
     */
    public void mobRegister(ResultCallback<ResultBean> callback, String phone, String code) {
        // Sends no password, unlike registerMobile.
        Map<String, String> params = phoneParams(phone);
        params.put("code", code);
        request(callback, NetWorkAction.EVENT_MOB_REG, params);
    }

    public void mobLogin(ResultCallback<ResultBean> callback, String phone, String code) {
        Map<String, String> params = phoneParams(phone);
        params.put("code", code);
        request(callback, NetWorkAction.EVENT_MOB_LOGIN, params);
    }

    public void getFindPwdCode(ResultCallback<ResultBean> callback, String phone) {
        request(callback, NetWorkAction.EVENT_FIND_PWD_GET_CODE, phoneParams(phone));
    }

    public void findPwdReset(ResultCallback<ResultBean> callback, String phone, String code, String password) {
        // Sends appid, imei, phone, code and the new password; no uid or token, since the user is
        // not logged in.
        Map<String, String> params = phoneParams(phone);
        params.put("code", code);
        params.put("password", password);
        request(callback, NetWorkAction.EVENT_FIND_PWD_RESET, params);
    }

    // ---------------- 登录后的账号请求 ----------------

    public void bindIdcard(ResultCallback<ResultBean> callback, String name, String idcard) {
        // Real-name binding is tied to the logged-in user by uid and token.
        Map<String, String> params = userParams(BaseAnchorImpl.sAppContext);
        params.put("name", name);
        params.put("idcard", idcard);
        request(callback, NetWorkAction.EVENT_BIND_IDCARD, params);
    }

    public static void getAccountInfo(ResultCallback<ResultBean> callback) {
        // Same action as loadAccountInfo, but the caller's callback gets the reply and no ad is
        // fetched.
        request(callback, NetWorkAction.EVENT_GET_ACCOUNT_INFO, userParams(BaseAnchorImpl.sAppContext));
    }

    public static void changeNick(ResultCallback<ResultBean> callback, String nick) {
        Map<String, String> params = userParams(BaseAnchorImpl.sAppContext);
        params.put("nick", nick);
        request(callback, NetWorkAction.EVENT_CHANGE_NICK, params);
    }

    public void changePassword(ResultCallback<ResultBean> callback, String oldPwd, String newPwd, String confirmPwd) {
        // All three passwords are sent as given; whether new and confirm match is not checked
        // here.
        Map<String, String> params = userParams(BaseAnchorImpl.sAppContext);
        params.put("old_password", oldPwd);
        params.put("new_password", newPwd);
        params.put("confirm_password", confirmPwd);
        request(callback, NetWorkAction.EVENT_CHANGE_PWD, params);
    }

    public void getBoundMobileCode(ResultCallback<ResultBean> callback, String phone) {
        // Needs a login, unlike the code requests above, which carry no token.
        Map<String, String> params = userParams(BaseAnchorImpl.sAppContext);
        params.put("phone", phone);
        request(callback, NetWorkAction.EVENT_BOUND_MOBILE_GET_CODE, params);
    }

    public void bindMobile(ResultCallback<ResultBean> callback, String phone, String code) {
        Map<String, String> params = userParams(BaseAnchorImpl.sAppContext);
        params.put("phone", phone);
        params.put("code", code);
        request(callback, NetWorkAction.EVENT_BOUND_MOBILE, params);
    }

    /**
     * Background request; its ret decides how the float window is shown (BaseAnchorImpl.sIsBean).
     */
    public void reportDevice(ResultCallback<ResultBean> callback) {
        // baseParams plus uid but no token, sent without a progress display.
        Map<String, String> params = baseParams(BaseAnchorImpl.sAppContext);
        params.put("uid", PreferenceUtils.getUid(BaseAnchorImpl.sAppContext));
        new NetRequest<Object, ResultBean>(callback, NetWorkAction.EVENT_REPORT_DEVICE).requestSilently(XYHttpUtils.HOST, params);
    }

    // ---------------- 登录状态 ----------------

    /**
     * Stores a login-like reply under the user name the server sent.
     */
    public void handleLoginResult(ResultBean result, String pwd) {
        // result.getData() must not be null; its text is read as JSON for the name.
        String username = JsonUtils.getJsonValue(result.getData().toString(), "username");
        handleRegisterResult(result, pwd, username);
    }

    /**
     * Stores uid, token, name and phone of a login-like reply, remembers name and password as the
     * last login ("name&#&pwd", read by XYLoginHolder.showLastLoginHistory) and saves the account.
     */
    public void handleRegisterResult(ResultBean result, String pwd, String username) {
        Context context = BaseAnchorImpl.sAppContext;
        // Every field is read from the data's text form, so data must print as a JSON object.
        String data = result.getData().toString();
        String uid = JsonUtils.getJsonValue(data, "uid");
        PreferenceUtils.setUid(context, uid);
        PreferenceUtils.setToken(context, JsonUtils.getJsonValue(data, "token"));
        PreferenceUtils.setUserName(context, username);
        PreferenceUtils.setPhone(context, JsonUtils.getJsonValue(data, "phone"));
        // E.g. name "demo" and password "demo123" are stored as "demo&#&demo123".
        PreferenceUtils.setLastUserLogin(context, username + "&#&" + pwd);
        // A phone-shaped name is also remembered as the last phone login.
        if (StringUtils.isPhoneNumberValid(username)) {
            PreferenceUtils.setLastPhoneLogin(context, username);
        }
        // Saving re-reads and rewrites the whole stored account map.
        addUser(new AuthInfo(uid, username, pwd, "", username));
    }

    /**
     * Gets the resource id, then shows the real-name dialog or goes on to loadAccountInfo.
     */
    public void fetchResourceId(Context context) {
        // The listener keeps this manager and the context for the next login step.
        request(new ResourceIdListener(this, context), NetWorkAction.EVENT_GET_RESOURCE_ID, userParams(context));
    }

    /**
     * Last step of a login: the account info reply reports the login (LoginSuccessListener). The
     * exit dialog's ad is fetched alongside.
     */
    public void loadAccountInfo(Context context) {
        // Two independent requests: the account info with progress, and the ad list silently; the
        // ad list's outcome does not affect the login report.
        request(new LoginSuccessListener(this, context), NetWorkAction.EVENT_GET_ACCOUNT_INFO, userParams(context));
        new NetRequest<Object, ResultBean>(new AdListener(context), NetWorkAction.EVENT_GET_SDK_AD_IMG)
                .requestSilently(XYHttpUtils.HOST, baseParams(context));
    }

    // ---------------- 保存的账号 ----------------

    /**
     * Saved accounts keyed by user name, in the order they were first added; read from the
     * preferences on each call.
     */
    public Map<String, AuthInfo> getUserMap() {
        Map<String, AuthInfo> userMap = null;
        try {
            userMap = MapSerializer.deserialize(PreferenceUtils.getUserList(BaseAnchorImpl.sAppContext));
        } catch (Exception e) {
            // nothing saved yet, or unreadable
        }
        // Falls back to an empty LinkedHashMap, so callers can always add to the result.
        if (userMap == null) {
            userMap = new LinkedHashMap<String, AuthInfo>();
        }
        return userMap;
    }

    /**
     * A new list on each call: the drop-down adapter keeps and rewrites the list it gets.
     */
    public List<String> getUserKeys() {
        // A copy of the keys; changes to it never reach the stored map.
        return new ArrayList<String>(getUserMap().keySet());
    }

    public void addUser(AuthInfo user) {
        // A read-modify-write of the stored map: an entry with the same key is replaced, not
        // duplicated.
        Map<String, AuthInfo> userMap = getUserMap();
        userMap.put(user.getSign(), user);
        saveUsers(userMap);
    }

    public void removeUser(String username) {
        Map<String, AuthInfo> userMap = getUserMap();
        // Removing an absent name still rewrites the stored map unchanged.
        userMap.remove(username);
        saveUsers(userMap);
    }

    private void saveUsers(Map<String, AuthInfo> userMap) {
        try {
            // When serializing fails, the previously stored list stays as it was.
            PreferenceUtils.setUserList(BaseAnchorImpl.sAppContext, MapSerializer.serialize(userMap));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------- 统计上报 ----------------

    /**
     * App activation report, sent until it once succeeds.
     */
    public void startAppReport(Context context) {
        // loadIds runs first because the thread is given this manager and reads the fields it
        // fills.
        if (!PreferenceUtils.isActivation(context)) {
            loadIds(context);
            new ActivationThread(this, context).start();
        }
    }

    /**
     * SDK load-complete report, sent once.
     */
    public void startStatThread(Context context) {
        // Same order as startAppReport, guarded by the separate SDK activation flag.
        if (!PreferenceUtils.isSDKActivation(context)) {
            loadIds(context);
            new SdkActivationThread(this, context).start();
        }
    }

    /**
     * Create-role report of the logged-in user.
     */
    public void reportCreateRole(String roleName, String roleId, String serverId) {
        // The uid is read when the report is built, so it belongs to whoever is logged in now.
        Context context = BaseAnchorImpl.sAppContext;
        loadIds(context);
        // The signed request is built on the calling thread; only the sending happens on the
        // report thread.
        new ReportThread(RequestFactory.buildCreateRoleRequest(PreferenceUtils.getUid(context), imei, appId, sourceId,
                roleId, serverId, roleName)).start();
    }

    // ---------------- 页面地址 ----------------

    public String getProtocolUrl() {
        return XYHttpUtils.HOST + "/page/protocol";
    }

    public String getCdkHelpUrl() {
        return XYHttpUtils.HOST + "/page/help";
    }

    public String getPayLogUrl() {
        // Uid and token go into the query string as stored, without URL-encoding.
        return XYHttpUtils.HOST + "/page/paylog?uid=" + PreferenceUtils.getUid(BaseAnchorImpl.sAppContext)
                + "&token=" + PreferenceUtils.getToken(BaseAnchorImpl.sAppContext);
    }

    public String getForumUrl() {
        return XYHttpUtils.HOST + "/page/forum";
    }

    public String getGiftUrl() {
        return XYHttpUtils.HOST + "/page/gift";
    }
}
