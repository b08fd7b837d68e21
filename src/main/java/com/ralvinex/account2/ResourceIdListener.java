/*
 * Handles the reply to AccountManager.fetchResourceId. On ret 0 it stores resource_id from the
 * reply data in preferences. Whatever the ret, it then hands the reply to an AntiAddictionBuilder,
 * whose built view decides the next step.
 */
package com.ralvinex.account2;

import android.content.Context;

import com.ralvinex.antiaddiction.AntiAddictionBuilder;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.JsonUtils;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.net.ResultCallback;
import com.ralvinex.utils.PreferenceUtils;

final class ResourceIdListener implements ResultCallback<ResultBean> {

    private final Context context;
    final AccountManager loginManager;

    ResourceIdListener(AccountManager am, Context context) {
        this.loginManager = am;
        this.context = context;
    }

    @Override
    public final void onSuccess(NetWorkAction action, ResultBean bean) {
        // A failed reply leaves the previously stored resource id in place.
        if (bean.getRet() == 0) {
            PreferenceUtils.setResourceId(context, JsonUtils.getJsonValue(bean.getData().toString(), "resource_id"));
        }
        // The builder shows a failure's message; the view shows the real-name dialog or goes on
        // to loadAccountInfo.
        new AntiAddictionBuilder(context, bean).build().dismissOrShow();
    }
}
