// Stand-in for the host framework's log helper com.selvalin.sdk.common.util.Log (not in this repo): prints to stdout.
package com.selvalin.sdk.common.util;

public class Log {
    private static final String TAG = "[channel]";

    public static void d(String msg) {
        System.out.println(TAG + " " + msg);
    }

    public static void d(String tag, String msg) {
        System.out.println(TAG + " " + tag + ": " + msg);
    }
}
