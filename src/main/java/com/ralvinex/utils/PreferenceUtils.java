package com.ralvinex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * SharedPreferences存储辅助类
 */
public class PreferenceUtils
{
    
    /**
     * Returns the stored appid, or AppInfoUtils.getAppKey when none is stored. Any exception,
     * including a missing package, yields an empty string.
     */
    public static String getAppid(Context paramContext)
    {
        String appid = null;
        try
        {
            if (paramContext == null)
            {
                AppInfoUtils.getAppKey(paramContext);
            }
            paramContext.getSharedPreferences("com.xylogin.token", 0);
            appid = getStrngSharPrefence(paramContext, "appid", "");
            if ("".equals(appid))
            {
                appid = AppInfoUtils.getAppKey(paramContext);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            appid = "";
        }
        catch (Exception localException2)
        {
            appid = "";
        }
        return appid;
    }
    
    /**
     * A null context or any write failure is ignored. commit() writes synchronously, so the caller
     * waits for the disk write.
     */
    public static void setAppid(Context paramContext, String paramString)
    {
        try
        {
            if (paramContext != null)
            {
                SharedPreferences.Editor editor = paramContext.getSharedPreferences("com.xylogin.token", 0).edit();
                editor.putString("appid", paramString);
                editor.commit();
            }
        }
        catch (Exception localException)
        {}
    }
    
    /**
     * These string getters return "" when the key is unset, the context is null or the read
     * throws.
     */
    public static String getLastUserLogin(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "lastUserlogin", "");
    }
    
    public static void setLastUserLogin(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "lastUserlogin", paramString);
    }
    
    public static String getLastPhoneLogin(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "lastPhoneLogin", "");
    }
    
    public static void setLastPhoneLogin(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "lastPhoneLogin", paramString);
    }
    
    public static String getUid(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "uid", "");
    }
    
    public static void setUid(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "uid", paramString);
    }
    
    public static String getToken(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "token", "");
    }
    
    public static void setToken(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "token", paramString);
    }
    
    public static String getMacAddr(Context paramContext)
    {
        // The stored value wins. A fresh MacAddressUtils read is returned but not saved, so it
        // repeats on every call until setMacAddr stores one.
        String str = getStrngSharPrefence(paramContext, "macaddr", "");
        if ("".equals(str))
        {
            str = com.dalvolin.utils.MacAddressUtils.getMacAddress2(paramContext);
        }
        return str;
    }
    
    public static void setMacAddr(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "macaddr", paramString);
    }
    
    /**
     * Lookup order is the stored "imei", then TelephonyManager.getDeviceId(), then getMacAddr. The
     * device id is not written back. A device-id call that throws, such as a SecurityException
     * when the phone permission is missing, goes on to the MAC fallback; any other exception makes
     * the whole result "".
     */
    public static String getIMEI(Context paramContext)
    {
        String imeiNo = "";
        if (paramContext == null)
        {
            imeiNo = "";
        }
        else
        {
            
            try
            {
                imeiNo = getStrngSharPrefence(paramContext, "imei", "");
                if (StringUtils.isEmpty(imeiNo))
                {
                    TelephonyManager telephonyManager = (TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
                    try
                    {
                        imeiNo = telephonyManager.getDeviceId();
                    }
                    catch (Exception deviceIdException)
                    {
                    }
                }
                if (StringUtils.isEmpty(imeiNo))
                {
                    imeiNo = PreferenceUtils.getMacAddr(paramContext);
                }
                
            }
            catch (Exception localException)
            {
                imeiNo = "";
            }
        }
        return imeiNo;
    }
    
    public static void setIMEI(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "imei", paramString);
    }
    
    public static boolean getLoding(Context paramContext)
    {
        // Defaults to true when the key is missing, the context is null or the read fails.
        boolean loding = true;
        if (paramContext != null)
        {
            try
            {
                loding = paramContext.getSharedPreferences("com.xylogin.token", 0).getBoolean("loding", true);
            }
            catch (Exception localException)
            {
            }
        }
        return loding;
    }
    
    public static void setLoding(Context paramContext, Boolean loding)
    {
        try
        {
            if (paramContext != null)
            {
                SharedPreferences.Editor editor = paramContext.getSharedPreferences("com.xylogin.token", 0).edit();
                editor.putBoolean("loding", loding);
                editor.commit();
            }
        }
        catch (Exception localException)
        {}
    }
    
    public static boolean isForbidFloatWinTipShow(Context paramContext)
    {
        // Defaults to false on a missing key, a null context or a read failure.
        boolean forbidFloatWinTipShow = false;
        if (paramContext != null)
        {
            try
            {
                forbidFloatWinTipShow = paramContext.getSharedPreferences("com.xylogin.token", 0).getBoolean(
                        "forbidfloatwintipshow",
                        false);
            }
            catch (Exception localException)
            {
            }
        }
        return forbidFloatWinTipShow;
    }
    
    public static void setForbidFloatWinTipShow(Context paramContext, boolean flag)
    {
        try
        {
            if (paramContext != null)
            {
                SharedPreferences.Editor editor =

                paramContext.getSharedPreferences("com.xylogin.token", 0).edit();
                editor.putBoolean("forbidfloatwintipshow", flag);
                editor.commit();
            }
        }
        catch (Exception localException)
        {}
    }
    
    public static String getAd(Context paramContext)
    {
        // "-1" comes back alike for a missing key, a null context and any read failure, so callers
        // cannot tell these apart.
        String ad = "-1";
        try
        {
            if (paramContext == null)
            {
                ad = "-1";
            }
            else
            {
                
                ad =

                paramContext.getSharedPreferences("com.xylogin.token", 0).getString(
                        "x_ad",
                        "-1");
            }
        }
        catch (Exception localException)
        {
            ad = "-1";
        }
        return ad;
    }
    
    public static void setAd(Context paramContext, String paramString)
    {
        try
        {
            if (paramContext != null)
            {
                SharedPreferences.Editor editor = paramContext.getSharedPreferences("com.xylogin.token", 0).edit();
                editor.putString("x_ad", paramString);
                editor.commit();
            }
        }
        catch (Exception localException)
        {}
    }
    
    /**
     * Not read from preferences: it returns AppInfoUtils.getQdCode on each call. It gives "" for a
     * null context or a missing package; only NameNotFoundException is caught, so any other
     * exception propagates.
     */
    public static String getAds(Context paramContext)
    {
        String qdCode = "";
        try
        {
            if (paramContext == null)
            {
                qdCode = "";
            }
            else
            {
                
                qdCode = AppInfoUtils.getQdCode(paramContext);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            qdCode = "";
        }
        return qdCode;
    }
    
    public static String getUserName(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "userName", "");
    }
    
    public static void setUserName(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "userName", paramString);
    }
    
    public static String getPhone(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "phone", "");
    }
    
    public static void setPhone(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "phone", paramString);
    }
    
    public static String getNick(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "nick", "");
    }
    
    public static void setNick(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "nick", paramString);
    }
    
    public static String getUserList(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "userlist", "");
    }
    
    public static void setUserList(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "userlist", paramString);
    }
    
    public static String getPhoneUserList(Context paramContext)
    {
        return getStrngSharPrefence(paramContext, "phoneuserlist", "");
    }
    
    public static void setPhoneUserList(Context paramContext, String paramString)
    {
        setStringSharePrefence(paramContext, "phoneuserlist", paramString);
    }
    
    public static String getResourceId(Context paramContext)
    {
        // Like getAd, "-1" covers a missing key, a null context and a read failure.
        String resourceid = "-1";
        try
        {
            if (paramContext == null)
            {
                resourceid = "-1";
            }
            else
            {
                
                resourceid =

                paramContext.getSharedPreferences("com.xylogin.token", 0).getString(
                        "resource_id",
                        "-1");
            }
        }
        catch (Exception localException)
        {
            resourceid = "-1";
        }
        
        return resourceid;
    }
    
    public static void setResourceId(Context paramContext, String paramString)
    {
        try
        {
            if (paramContext != null)
            {
                SharedPreferences.Editor editor = paramContext.getSharedPreferences("com.xylogin.token", 0).edit();
                editor.putString("resource_id", paramString);
                editor.commit();
            }
        }
        catch (Exception localException)
        {}
    }
    
    public static int getPluginVerionCode(Context paramContext)
    {
        // Returns 14 when the key is unset, the context is null or the read fails.
        int verionCool = getIntSharPrefence(paramContext, "pluginVersionCode", 14);
        return verionCool;
    }
    
    public static void setPluginVersionCode(Context paramContext, int paramInt)
    {
        setIntSharePrefence(paramContext, "pluginVersionCode", paramInt);
    }
    
    /**
     * Stored in the separate "settings" file rather than "com.xylogin.token", so clearing one file
     * does not reset the other.
     */
    public static boolean isUseBetaPlugin(Context paramContext)
    {
        boolean sIsUseBetaPlugin = false;
        if (paramContext != null)
        {
            try
            {
                sIsUseBetaPlugin = paramContext.getSharedPreferences("settings", 0).getBoolean(
                        "useBetaPlugin",
                        false);
            }
            catch (Exception localException)
            {
            }
        }
        return sIsUseBetaPlugin;
    }
    
    public static void setUseBetaPlugin(Context paramContext, boolean useBetaPlugin)
    {
        try
        {
            if (paramContext != null)
            {
                SharedPreferences.Editor editor =

                paramContext.getSharedPreferences("settings", 0).edit();
                editor.putBoolean("useBetaPlugin", useBetaPlugin);
                editor.commit();
            }
        }
        catch (Exception localException)
        {}
    }
    
    /**
     * "sdk_activation" and "activation" below are independent keys; setting one never changes the
     * other.
     */
    public static boolean isSDKActivation(Context paramContext)
    {
        boolean isActivaton = false;
        if (paramContext != null)
        {
            try
            {
                isActivaton = paramContext.getSharedPreferences("com.xylogin.token", 0).getBoolean(
                        "sdk_activation",
                        false);
            }
            catch (Exception localException)
            {
            }
        }
        return isActivaton;
    }
    
    public static void setSDKActivation(Context paramContext, boolean paramBoolean)
    {
        if (paramContext != null)
        {
            try
            {
                SharedPreferences.Editor editor =

                paramContext.getSharedPreferences("com.xylogin.token", 0).edit();
                editor.putBoolean("sdk_activation", paramBoolean);
                editor.commit();
            }
            catch (Exception localException)
            {
            }
        }
    }
    
    public static boolean isActivation(Context paramContext)
    {
        boolean isActivaton = false;
        if (paramContext != null)
        {
            try
            {
                isActivaton = paramContext.getSharedPreferences("com.xylogin.token", 0).getBoolean(
                        "activation",
                        false);
            }
            catch (Exception localException)
            {
            }
        }
        return isActivaton;
    }
    
    public static void setActivation(Context paramContext, boolean paramBoolean)
    {
        if (paramContext != null)
        {
            try
            {
                SharedPreferences.Editor editor =

                paramContext.getSharedPreferences("com.xylogin.token", 0).edit();
                editor.putBoolean("activation", paramBoolean);
                editor.commit();
            }
            catch (Exception localException)
            {
            }
        }
    }
    
    /**
     * Kept in its own file "com.xylogin.floatwindow.showing", apart from the token file.
     */
    public static boolean isFloatWindowShowing(Context paramContext)
    {
        boolean isShowing = false;
        if (paramContext != null)
        {
            try
            {
                isShowing = paramContext.getSharedPreferences("com.xylogin.floatwindow.showing", 0).getBoolean(
                        "floatwindow_showing",
                        false);
            }
            catch (Exception localException)
            {
            }
        }
        return isShowing;
    }
    
    public static void setFloatWindowShowing(Context paramContext, boolean isShowing)
    {
        if (paramContext != null)
        {
            try
            {
                SharedPreferences.Editor editor =

                paramContext.getSharedPreferences("com.xylogin.floatwindow.showing", 0).edit();
                editor.putBoolean("floatwindow_showing", isShowing);
                editor.commit();
            }
            catch (Exception localException)
            {
            }
        }
    }
    
    /**
     * Every private helper uses the "com.xylogin.token" file in mode 0 (MODE_PRIVATE). The default
     * is returned on a null context or any exception, including the ClassCastException thrown when
     * the key holds another type.
     */
    private static int getIntSharPrefence(Context paramContext, String paramString, int paramDefault)
    {
        int paramValue = paramDefault;
        if (paramContext != null)
        {
            try
            {
                paramValue = paramContext.getSharedPreferences("com.xylogin.token", 0).getInt(
                        paramString,
                        paramDefault);
            }
            catch (Exception e)
            {}
        }
        return paramValue;
    }
    
    private static String getStrngSharPrefence(Context paramContext, String paramString, String paramDefault)
    {
        String paramValue = paramDefault;
        if (paramContext != null)
        {
            try
            {
                paramValue = paramContext.getSharedPreferences("com.xylogin.token", 0).getString(
                        paramString,
                        paramDefault);
            }
            catch (Exception e)
            {}
        }
        return paramValue;
    }
    
    /**
     * A null context and write failures are dropped without a trace. commit() blocks until the
     * value is written.
     */
    private static void setStringSharePrefence(Context paramContext, String paramString1, String paramValue2)
    {
        try
        {
            if (paramContext != null)
            {
                SharedPreferences.Editor editor =

                paramContext.getSharedPreferences("com.xylogin.token", 0).edit();
                editor.putString(paramString1, paramValue2);
                editor.commit();
            }
        }
        catch (Exception localException)
        {}
    }
    
    private static void setIntSharePrefence(Context paramContext, String paramString1, int paramValue2)
    {
        try
        {
            if (paramContext != null)
            {
                SharedPreferences.Editor editor = paramContext.getSharedPreferences("com.xylogin.token", 0)
                        .edit();
                editor.putInt(paramString1, paramValue2);
                editor.commit();
            }
        }
        catch (Exception localException)
        {}
    }
}
