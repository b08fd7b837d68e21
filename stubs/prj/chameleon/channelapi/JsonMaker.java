// Stand-in for the host channel framework's JsonMaker (not in this repo): the login answer the plug-in passes to
// IDispatcherCb.onFinished.
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String sessionId, String channel,
                                               boolean flag, String extra) {
        // Keeps the reported user for SingleSDK.buy (see SingleSDKChannelAPI.SingleSDK.loginInstance).
        SingleSDKChannelAPI.SingleSDK sdk = SingleSDKChannelAPI.SingleSDK.loginInstance;
        if (sdk != null) {
            UserInfo user = new UserInfo();
            user.uid = uid;
            user.name = name;
            user.sessionID = sessionId;
            sdk.userInfo = user;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("sessionId", sessionId);
            json.put("channel", channel);
            json.put("flag", flag);
            json.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
