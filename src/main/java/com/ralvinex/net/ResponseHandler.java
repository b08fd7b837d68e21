/*
 * Turns messages posted for a NetRequest into callback calls on the handler's thread. what 3 shows
 * a toast, 2 passes the raw string to the callback, and 1 parses it into a ResultBean with ret,
 * msg and data. The progress indicator is dismissed after every message, including ones with
 * unknown codes.
 */
package com.ralvinex.net;

import android.os.Handler;
import android.os.Message;

import com.ralvinex.bean.ResultBean;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.Logger;
import com.ralvinex.utils.StringUtils;
import com.ralvinex.utils.ToastUtils;
import com.ralvinex.utils.YpfUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseHandler extends Handler {

    final NetRequest owner;

    ResponseHandler(NetRequest request) {
        owner = request;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // obj is cast to String for every code, so senders must post a String.
        String result = (String) message.obj;
        switch (message.what) {
            case 3:// 网络异常
                ToastUtils.showShortToast(BaseAnchorImpl.sAppContext,
                        StringUtils.isEmpty(message.obj.toString()) ? "网络连接超时..." : message.obj.toString());
                break;
            case 2:
                owner.callback.onSuccess(owner.action, result);
                break;
            case 1:// 网络数据
                Logger.d("xy", "data:" + result);
                ResultBean bean = new ResultBean();
                // On a JSONException, fields already set stay and the rest keep their defaults.
                // For example, a missing msg leaves ret set but msg and data unset, and the
                // callback still receives that bean.
                try {
                    JSONObject json = new JSONObject(result);
                    bean.setRet(json.getInt("ret"));
                    bean.setMsg(json.get("msg").toString());
                    bean.setData(json.get("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                owner.callback.onSuccess(owner.action, bean);
                break;
        }
        YpfUtils.dismissProgress();
    }
}
