/*
 * Sends a loading-complete request on its own thread, then records SDK activation in preferences.
 * If app activation has not been recorded yet, it asks the account manager to start the app
 * report.
 */
package com.ralvinex.account2;

import android.content.Context;

import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.RequestFactory;
import com.ralvinex.utils.RequestSender;

import java.io.IOException;

final class SdkActivationThread extends Thread {
    final AccountManager loginManager;
    private final Context context;

    SdkActivationThread(AccountManager am, Context context) {
        this.loginManager = am;
        this.context = context;
    }

    @Override
    final public void run() {
        RequestSender.getInstance();
        try {
            RequestFactory.sendRequest(RequestFactory.buildLoadingCompleteRequest(loginManager.imei, loginManager.appId,
                    AccountManager.sourceId));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set to true even when sendRequest threw an IOException, because the catch only prints
        // the trace and execution continues.
        PreferenceUtils.setSDKActivation(context, true);
        if (!PreferenceUtils.isActivation(context))
            loginManager.startAppReport(context);
    }
}
