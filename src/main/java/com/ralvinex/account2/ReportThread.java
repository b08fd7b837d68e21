/*
 * Sends one prepared signed request on its own thread so the caller is not blocked; any exception
 * is printed and dropped, with no retry.
 */
package com.ralvinex.account2;

import com.ralvinex.utils.RequestFactory;
import com.ralvinex.utils.SignedParams;

final class ReportThread extends Thread {

    private final SignedParams params;

    ReportThread(SignedParams params) {
        this.params = params;
    }

    @Override
    public final void run() {
        // Only sent, the answer is not used.
        try {
            RequestFactory.sendRequest(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
