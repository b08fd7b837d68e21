// Part of the stand-in for the SDK's server (see SdkServer): reports, the pay channel settings and the orders.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class PayApi {

    /** /sdk/report: the sign is over the decoded values. */
    static SdkServer.Reply report(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null || !sign.equals(SdkServer.md5(SdkServer.signContent(params, false)))) {
            return new SdkServer.Reply(400, "text/plain", "bad sign");
        }
        SdkServer.reports.add(params);
        return new SdkServer.Reply(200, "text/plain", "ok");
    }

    /** /pay/channel and the order paths under /pay/. */
    static JSONObject handle(String path, Map<String, String> p) throws JSONException {
        boolean signed = SdkServer.md5(SdkServer.signContent(p, true)).equals(p.get("sign"));
        if (path.equals("/pay/channel")) {
            if (!signed) {
                return new JSONObject().put("ret", 1).put("msg", "签名错误").put("data", "");
            }
            JSONObject data = new JSONObject()
                    .put("alipay", SdkServer.alipayDisabled)
                    .put("weixin", SdkServer.weixinDisabled)
                    .put("alipay_type", SdkServer.alipayType)
                    .put("weixin_type", SdkServer.weixinType)
                    .put("PAY_URL", SdkServer.baseUrl + "/pay")
                    .put("XYPAY_OFFICIAL_URL", SdkServer.baseUrl + "/paypc/api")
                    .put("PRIVATE", SdkServer.sendPrivate ? SdkServer.privateKeyBase64() : "");
            return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data);
        }
        // Alipay orders answer with "ret", the others with "code".
        String key = path.startsWith("/pay/alipay/") ? "ret" : "code";
        if (!path.equals("/pay/alipay/order") && !path.equals("/pay/alipay/suz_order")
                && !path.equals("/pay/heepay/alipay") && !path.equals("/pay/heepay/wechat")
                && !path.equals("/pay/swiftpass/wechat")) {
            return new JSONObject().put(key, 1).put("msg", "未知请求");
        }
        String money = p.get("pay_rmb");
        if (money == null || money.isEmpty()) {
            return new JSONObject().put(key, 1).put("msg", "金额为空");
        }
        if (!signed) {
            return new JSONObject().put(key, 1).put("msg", "签名错误");
        }
        String orderId = String.format("XY%08d", SdkServer.nextOrder++);
        Map<String, String> order = new LinkedHashMap<>(p);
        order.put("path", path);
        order.put("order_id", orderId);
        SdkServer.orders.add(order);
        if (key.equals("ret")) {
            return new JSONObject().put("ret", 0).put("msg", "ok").put("f_id", orderId);
        }
        JSONObject data = new JSONObject().put("token_id", SdkServer.randomHex()).put("order_id", orderId);
        if (path.startsWith("/pay/heepay/")) {
            data.put("agent_id", "1000001").put("pay_type", path.endsWith("wechat") ? "30" : "22");
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }
}
