package com.ralvinex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * app信息相关工具
 */
public final class AppInfoUtils
{
    
    /**
     * 获取appKey
     */
    
    public static String getAppKey(Context ctx) throws PackageManager.NameNotFoundException
    {
        // The channel id from ApkChannelReader wins. The fallback reads XOPENSDK_APPKEY as an int
        // and turns it into text, so 1234 gives "1234" and a missing key gives "0". With no
        // meta-data at all, the empty channel id is returned unchanged.
        String appKey = ApkChannelReader.getChannelId(ctx);
        
        if (StringUtils.isEmpty(appKey))
        {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null)
            {
                appKey = (ai.metaData.getInt("XOPENSDK_APPKEY")) + "";
            }
        }
        return appKey;
    }
    
    public static String getQdCode(Context ctx) throws PackageManager.NameNotFoundException
    {
        
        String qdCode = ApkChannelReader.getChannelName(ctx);
        if (StringUtils.isEmpty(qdCode))
        {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null)
            {
                // A missing qd_code gives "0". With no meta-data at all, the empty channel-name
                // result is returned unchanged.
                qdCode = String.valueOf(ai.metaData.getInt("qd_code"));
            }
        }
        return qdCode;
        
    }
}
