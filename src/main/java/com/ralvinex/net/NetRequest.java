/*
 * Runs one request for a url and a parameter map on a new thread through RequestRunnable. Results
 * come back through a ResponseHandler bound to this request, which calls the stored callback with
 * the stored action. requestWithProgress shows a progress indicator for the action first;
 * requestSilently does not.
 */
package com.ralvinex.net;

import android.os.Handler;

import com.ralvinex.utils.YpfUtils;

import java.util.Map;

public final class NetRequest<U, T> {

    ResultCallback<T> callback = null;
    NetWorkAction action = null;
    /**
     * Built with the no-argument Handler constructor, so the thread that creates the request needs
     * a Looper, and results are delivered on that thread.
     */
    Handler handler = new ResponseHandler(this);

    public NetRequest(ResultCallback<T> callback,
                      NetWorkAction action) {
        this.action = action;
        this.callback = callback;
    }

    private void execute(String url, Map<String, String> params) {
        new Thread(new RequestRunnable(this, url, params)).start();
    }


    public final void requestWithProgress(String url,
                                          Map<String, String> params) {
        YpfUtils.showProgress(action);
        execute(url, params);
    }


    public final void requestSilently(String url,
                                      Map<String, String> params) {
        execute(url, params);
    }

}
