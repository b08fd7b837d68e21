// Stand-in for the host framework's ApkInfo (not in this repo): the app's label.
package com.selvalin.sdk.common.util;

import android.content.Context;

public class ApkInfo {
    public static String getApkName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
