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

    ResponseHandler(NetRequest paramNetRequest) {
        owner = paramNetRequest;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        // Every message posted here must carry a String in obj, since the cast runs before the
        // switch.
        String str = (String) paramMessage.obj;
        switch (paramMessage.what) {
            // Shows the message text, or a timeout notice when the text is empty.
            case 3:// 网络异常
                ToastUtils.showShortToast(BaseAnchorImpl.sAppContext,
                        StringUtils.isEmpty(paramMessage.obj.toString()) ? "网络连接超时..." : paramMessage.obj.toString());
                break;
            // Unlike case 1, this passes the raw String rather than a ResultBean.
            case 2:
                owner.callback.onSuccess(owner.action, str);
                break;
            case 1:// 网络数据
                Logger.d("xy", "data:" + str);
                ResultBean localResultBean = new ResultBean();
                // On a JSON error, the bean keeps only the fields set before the failure, and
                // onSuccess is still called with it.
                try {
                    JSONObject localJSONObject = new JSONObject(str);
                    localResultBean.setRet(localJSONObject.getInt("ret"));
                    localResultBean.setMsg(localJSONObject.get("msg").toString());
                    localResultBean.setData(localJSONObject.get("data"));
                } catch (JSONException localJSONException) {
                    localJSONException.printStackTrace();
                }
                owner.callback.onSuccess(owner.action, localResultBean);
                break;
        }
        // Runs for every message, including unrecognised what codes.
        YpfUtils.dismissProgress();
    }
}
