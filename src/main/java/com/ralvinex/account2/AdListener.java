package com.ralvinex.account2;

import android.content.Context;

import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.net.ResultCallback;
import com.ralvinex.utils.PreferenceUtils;

final class AdListener implements ResultCallback<ResultBean> {

    private final Context context;

    AdListener(Context context) {
        this.context = context;
    }

    /**
     * Stores the ad list text (a JSON array of {username: image address, password: link}) that
     * the exit dialog reads.
     */
    @Override
    public final void onSuccess(NetWorkAction action, ResultBean bean) {
        if (bean.getRet() == 0) {
            PreferenceUtils.setAd(context, bean.getData().toString());
        }
    }
}
