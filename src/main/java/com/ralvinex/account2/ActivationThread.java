/*
 * Runs one activation request on its own thread, sending the account manager's imei and appId, the
 * shared sourceId and the device id. It then stores the boolean result as the activation flag in
 * preferences.
 */
package com.ralvinex.account2;

import android.content.Context;

import com.ralvinex.utils.DeviceInfo;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.RequestSender;

final class ActivationThread extends Thread {

    private final Context context;
    final AccountManager loginManager;

    ActivationThread(AccountManager am, Context context) {
        this.loginManager = am;
        this.context = context;
    }

    @Override
    public final void run() {
        boolean activated = RequestSender.getInstance().sendActivation(this.loginManager.imei, this.loginManager.appId, AccountManager.sourceId, DeviceInfo.getDeviceId(this.context));
        PreferenceUtils.setActivation(this.context, activated);
    }
}
