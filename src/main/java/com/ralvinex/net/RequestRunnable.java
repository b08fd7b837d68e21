/*
 * Builds one request's full GET url from the base url, its action path and its parameters, reads
 * the whole body on status 200, and hands the outcome to the owning NetRequest's handler, which
 * delivers it on that handler's looper. Every Exception, from a bad url, a timeout, a non-200
 * status or a read error, ends as what 3, and the message is still sent afterwards.
 */
package com.ralvinex.net;

import android.os.Message;

import com.dalvolin.net.XYHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one GET request of a NetRequest and posts the answer to its handler: what 1 with the body,
 * or what 3 with an error text ("" makes ResponseHandler show its own).
 */
final class RequestRunnable implements Runnable {

    final NetRequest owner;
    private final String url;
    private final Map<String, String> params;

    RequestRunnable(NetRequest request, String url, Map<String, String> params) {
        owner = request;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            // url + path (ending in '?') + "&k=v&k=v"
            StringBuilder sb = new StringBuilder(url).append(owner.action.path);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are UTF-8 percent-encoded but keys go in raw, so a value "a b" under the
                // key name adds "&name=a+b".
                sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            // Both limits come from XYHttpUtils, so a stalled connect or read throws and is caught
            // below.
            conn.setConnectTimeout(XYHttpUtils.CONNECT_TIME_OUT);
            conn.setReadTimeout(XYHttpUtils.READ_TIME_OUT);
            // getResponseCode performs the request, and only 200 counts as success, so other 2xx
            // codes also end as what 3.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The body is copied in 1 KB chunks and decoded once at the end, so a multi-byte
                // UTF-8 character split across two chunks is still decoded whole.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                is.close();
                message.what = 1;
                message.obj = out.toString("UTF-8");
            } else {
                message.what = 3;
                message.obj = "";
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 3;
            message.obj = "";
        }
        owner.handler.sendMessage(message);
    }
}
