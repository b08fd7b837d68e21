// Stand-in for the host channel framework's SingleSDKChannelAPI (the program that loads the plug-in; not in this
// repo): only the members KaiyingChannelAPI uses.
package prj.chameleon.channelapi;

import android.app.Activity;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

    public abstract static class SingleSDK {
        // The plug-in reports a successful login only by JsonMaker.makeLoginResponse(...) followed by
        // cb.onFinished(0, json). So login() remembers the instance here and makeLoginResponse fills that
        // instance's userInfo: buy() then reads the user of the last successful login.
        static SingleSDK loginInstance;

        // Set by the host from the channel's configuration.
        protected String mChannelId = "kaiying";
        protected UserInfo userInfo;

        public abstract void init(Activity activity, boolean isDebug, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            loginInstance = this;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
                                    String currencyName, String payInfo, int rate, int realPayMoney,
                                    boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
                                 String productName, String productID, String payInfo, int productCount,
                                 int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity activity, IDispatcherCb cb);

        public void uploadUserData(Activity activity, JSONObject params) {
        }
    }
}
