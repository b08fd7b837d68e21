// Part of the stand-in for the SDK's server (see SdkServer): the account requests (/user, /mobile, /password, /sdk).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountApi {

    private static final Random RANDOM = new Random();

    /** The reply {"ret","msg","data"} for an account path, or null when the path is unknown. */
    static JSONObject handle(String path, Map<String, String> q) throws JSONException {
        String phone = q.get("phone");
        switch (path) {
            case "/user/login": {
                SdkServer.Account a = SdkServer.byName.get(q.get("username"));
                if (a == null) {
                    return fail("账号不存在");
                }
                if (a.password == null || !a.password.equals(q.get("password"))) {
                    return fail("密码错误");
                }
                return reply(0, "登录成功", login(a, q));
            }
            case "/user/check_login": {
                SdkServer.Account a = user(q);
                return a == null ? fail("登录已失效") : reply(0, "登录成功", login(a, q));
            }
            case "/user/equip_names": {
                JSONArray names = new JSONArray();
                for (String name : equipNames(q.get("imei"))) {
                    names.put(new JSONObject().put("username", name));
                }
                return reply(0, "ok", names);
            }
            case "/user/random_name": {
                String name;
                do {
                    name = "xy" + (100000 + RANDOM.nextInt(900000));
                } while (SdkServer.byName.containsKey(name));
                return reply(0, "ok", new JSONObject().put("username", name));
            }
            case "/user/register": {
                String name = q.get("username");
                String password = q.get("password");
                if (empty(name) || empty(password)) {
                    return fail("账号或密码为空");
                }
                if (SdkServer.byName.containsKey(name)) {
                    return fail("用户名已存在");
                }
                return reply(0, "注册成功", login(SdkServer.addAccount(name, password), q));
            }
            case "/mobile/reg_code":
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return fail("手机号码格式不正确");
                }
                if (byPhone(phone) != null || SdkServer.byName.containsKey(phone)) {
                    return fail("该手机号已注册");
                }
                return sendCode("reg", phone);
            case "/mobile/register_pwd":
            case "/mobile/register": {
                if (byPhone(phone) != null || SdkServer.byName.containsKey(phone)) {
                    return fail("该手机号已注册");
                }
                String error = useCode("reg", phone, q.get("code"));
                if (error != null) {
                    return fail(error);
                }
                // /mobile/register sends no password: the account signs in by code only.
                SdkServer.Account a = SdkServer.addAccount(phone, q.get("password"));
                a.phone = phone;
                return reply(0, "注册成功", login(a, q));
            }
            case "/mobile/check":
                return reply(0, "ok", new JSONObject().put("state", byPhone(phone) == null ? 0 : 1));
            case "/mobile/login_code":
            case "/password/code":
                if (byPhone(phone) == null) {
                    return fail("该手机号未注册");
                }
                return sendCode(path.equals("/mobile/login_code") ? "login" : "find", phone);
            case "/mobile/login":
            case "/password/reset": {
                SdkServer.Account a = byPhone(phone);
                if (a == null) {
                    return fail("该手机号未注册");
                }
                String error = useCode(path.equals("/mobile/login") ? "login" : "find", phone, q.get("code"));
                if (error != null) {
                    return fail(error);
                }
                if (path.equals("/password/reset")) {
                    a.password = q.get("password");
                }
                return reply(0, "登录成功", login(a, q));
            }
            case "/sdk/ad": {
                JSONArray ads = new JSONArray();
                if (SdkServer.adServed) {
                    ads.put(new JSONObject().put("username", SdkServer.baseUrl + "/static/ad.png")
                            .put("password", SdkServer.baseUrl + "/page/forum"));
                }
                return reply(0, "ok", ads);
            }
            case "/sdk/device":
                return reply(SdkServer.beanStatus, "ok", "");
            case "/user/resource_id":
            case "/user/bind_idcard":
            case "/user/info":
            case "/user/nick":
            case "/user/password":
            case "/mobile/bind_code":
            case "/mobile/bind":
                break;
            default:
                return null;
        }

        // The rest act on the signed-in user (uid + token).
        SdkServer.Account a = user(q);
        if (a == null) {
            return fail("登录已失效");
        }
        switch (path) {
            case "/user/resource_id":
                return reply(0, "ok", new JSONObject().put("resource_id", "2" + a.uid)
                        .put("status", SdkServer.realNameStatus).put("idcard", a.idcard ? 1 : 0));
            case "/user/bind_idcard":
                a.idcard = true;
                return reply(0, "实名认证成功", "");
            case "/user/info":
                return reply(0, "ok", new JSONObject().put("username", a.username).put("nick", a.nick)
                        .put("phone", a.phone).put("bundle", a.phone.isEmpty() ? "0" : "1"));
            case "/user/nick": {
                String nick = q.get("nick");
                if (nick == null || nick.trim().isEmpty()) {
                    return fail("昵称不合法");
                }
                a.nick = nick;
                return reply(0, "昵称修改成功", "");
            }
            case "/user/password": {
                if (a.password == null || !a.password.equals(q.get("old_password"))) {
                    return fail("原密码错误");
                }
                String password = q.get("new_password");
                if (password == null || !password.equals(q.get("confirm_password"))) {
                    return fail("两次密码不一致");
                }
                a.password = password;
                a.token = SdkServer.randomHex();
                return reply(0, "密码修改成功", new JSONObject().put("token", a.token));
            }
            case "/mobile/bind_code": {
                SdkServer.Account owner = byPhone(phone);
                if (owner != null && owner != a) {
                    return fail("该手机号已绑定");
                }
                return sendCode("bind", phone);
            }
            default: { // "/mobile/bind"
                String error = useCode("bind", phone, q.get("code"));
                if (error != null) {
                    return fail(error);
                }
                a.phone = phone;
                return reply(0, "绑定成功", "");
            }
        }
    }

    /** Login-like data; remembers the account as used from the request's imei. */
    private static JSONObject login(SdkServer.Account a, Map<String, String> q) throws JSONException {
        List<String> names = equipNames(q.get("imei"));
        names.remove(a.username);
        names.add(0, a.username);
        return new JSONObject().put("uid", a.uid).put("token", a.token).put("username", a.username)
                .put("phone", a.phone);
    }

    private static List<String> equipNames(String imei) {
        return SdkServer.equipNames.computeIfAbsent(imei == null ? "" : imei, k -> new ArrayList<>());
    }

    private static SdkServer.Account user(Map<String, String> q) {
        SdkServer.Account a = SdkServer.byUid.get(q.get("uid"));
        return a != null && a.token.equals(q.get("token")) ? a : null;
    }

    private static SdkServer.Account byPhone(String phone) {
        for (SdkServer.Account a : SdkServer.byName.values()) {
            if (!empty(phone) && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject sendCode(String purpose, String phone) throws JSONException {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SdkServer.codes.put(purpose + ":" + phone, new SdkServer.Code(code, System.currentTimeMillis()));
        SdkServer.lastCodes.put(phone, code);
        System.out.println("[sms] " + phone + " " + code);
        return reply(0, "验证码已发送", "");
    }

    /** null when the code is right and fresh (it is used up then), else the message. */
    private static String useCode(String purpose, String phone, String code) {
        SdkServer.Code sent = SdkServer.codes.get(purpose + ":" + phone);
        if (sent == null || !sent.code.equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() - sent.time > SdkServer.CODE_LIFE) {
            return "验证码已过期";
        }
        SdkServer.codes.remove(purpose + ":" + phone);
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject fail(String msg) throws JSONException {
        return reply(1, msg, "");
    }

    private static JSONObject reply(int ret, String msg, Object data) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg).put("data", data);
    }
}
