/*
 * Static getters and setters over SharedPreferences in MODE_PRIVATE, nearly all in the
 * "com.xylogin.token" file. The beta-plugin flag lives in "settings" and the float-window flag in
 * "com.xylogin.floatwindow.showing". Getters return a default when the context is null or the read
 * throws; setters do nothing on a null context and swallow failures. Every setter uses commit,
 * which writes synchronously on the calling thread. When unset, appid falls back to the app key,
 * macaddr to MacAddressUtils and imei to the device id, and none of these fallbacks is written
 * back.
 */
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
    
    public static String getAppid(Context context)
    {
        String appid = null;
        // Any exception, including the one a null context leads to, makes the result "".
        try
        {
            if (context == null)
            {
                AppInfoUtils.getAppKey(context);
            }
            context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
            appid = getStrngSharPrefence(context, "appid", "");
            // An empty stored value and a missing key both reach the fallback, because
            // getStrngSharPrefence returns "" for each. The app key is then read fresh on every
            // call.
            if ("".equals(appid))
            {
                appid = AppInfoUtils.getAppKey(context);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Reached when the package can't be found during the app-key fallback.
            appid = "";
        }
        catch (Exception e)
        {
            appid = "";
        }
        return appid;
    }
    
    public static void setAppid(Context context, String appid)
    {
        try
        {
            // A null context writes nothing, and commit's result is ignored. A null appid removes
            // the key, since SharedPreferences treats a null putString as a remove.
            if (context != null)
            {
                SharedPreferences.Editor editor = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).edit();
                editor.putString("appid", appid);
                editor.commit();
            }
        }
        catch (Exception e)
        {}
    }
    
    public static String getLastUserLogin(Context context)
    {
        // The key is spelled "lastUserlogin". The result is "" when the key is unset or the
        // context is null.
        return getStrngSharPrefence(context, "lastUserlogin", "");
    }
    
    public static void setLastUserLogin(Context context, String lastUserLogin)
    {
        setStringSharePrefence(context, "lastUserlogin", lastUserLogin);
    }
    
    public static String getLastPhoneLogin(Context context)
    {
        // Kept under its own key, apart from lastUserlogin, with the same "" default.
        return getStrngSharPrefence(context, "lastPhoneLogin", "");
    }
    
    public static void setLastPhoneLogin(Context context, String lastPhoneLogin)
    {
        setStringSharePrefence(context, "lastPhoneLogin", lastPhoneLogin);
    }
    
    public static String getUid(Context context)
    {
        // Returns "" when no uid is stored. BaseAnchorImpl.getBindPhone reads it through the
        // application context.
        return getStrngSharPrefence(context, "uid", "");
    }
    
    public static void setUid(Context context, String uid)
    {
        setStringSharePrefence(context, "uid", uid);
    }
    
    public static String getToken(Context context)
    {
        // Returns "" when no token is stored or the context is null.
        return getStrngSharPrefence(context, "token", "");
    }
    
    public static void setToken(Context context, String token)
    {
        setStringSharePrefence(context, "token", token);
    }
    
    public static String getMacAddr(Context context)
    {
        // Once setMacAddr stores a value, MacAddressUtils is no longer called. Until then, every
        // call repeats the lookup, because the result is not stored.
        String str = getStrngSharPrefence(context, "macaddr", "");
        if ("".equals(str))
        {
            str = com.dalvolin.utils.MacAddressUtils.getMacAddress2(context);
        }
        return str;
    }
    
    public static void setMacAddr(Context context, String macAddr)
    {
        setStringSharePrefence(context, "macaddr", macAddr);
    }
    
    /**
     * Lookup order is the stored "imei", then TelephonyManager.getDeviceId(), then getMacAddr. The
     * device id is not written back. A device-id call that throws, such as a SecurityException
     * when the phone permission is missing, goes on to the MAC fallback; any other exception makes
     * the whole result "".
     */
    public static String getIMEI(Context context)
    {
        String imeiNo = "";
        if (context == null)
        {
            // A null context gives "" without touching any source.
            imeiNo = "";
        }
        else
        {
            
            try
            {
                imeiNo = getStrngSharPrefence(context, "imei", "");
                if (StringUtils.isEmpty(imeiNo))
                {
                    // If getSystemService returns null, getDeviceId throws a NullPointerException.
                    // The inner catch absorbs it and the MAC fallback runs.
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    try
                    {
                        imeiNo = telephonyManager.getDeviceId();
                    }
                    catch (Exception deviceIdException)
                    {
                    }
                }
                // Also taken when getDeviceId returned null or "".
                if (StringUtils.isEmpty(imeiNo))
                {
                    imeiNo = PreferenceUtils.getMacAddr(context);
                }
                
            }
            catch (Exception e)
            {
                imeiNo = "";
            }
        }
        return imeiNo;
    }
    
    public static void setIMEI(Context context, String imei)
    {
        // A stored value here outranks the device id in getIMEI.
        setStringSharePrefence(context, "imei", imei);
    }
    
    public static boolean getLoding(Context context)
    {
        // Defaults to true, so an install that never called setLoding reads true.
        boolean loding = true;
        if (context != null)
        {
            try
            {
                loding = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).getBoolean("loding", true);
            }
            catch (Exception e)
            {
            }
        }
        return loding;
    }
    
    public static void setLoding(Context context, Boolean loding)
    {
        try
        {
            if (context != null)
            {
                SharedPreferences.Editor editor = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).edit();
                // A null Boolean throws when unboxed here, and the catch then drops the write.
                editor.putBoolean("loding", loding);
                editor.commit();
            }
        }
        catch (Exception e)
        {}
    }
    
    public static boolean isForbidFloatWinTipShow(Context context)
    {
        // Reads false until setForbidFloatWinTipShow stores true.
        boolean forbidFloatWinTipShow = false;
        if (context != null)
        {
            try
            {
                forbidFloatWinTipShow = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).getBoolean(
                        "forbidfloatwintipshow",
                        false);
            }
            catch (Exception e)
            {
            }
        }
        return forbidFloatWinTipShow;
    }
    
    public static void setForbidFloatWinTipShow(Context context, boolean flag)
    {
        try
        {
            if (context != null)
            {
                SharedPreferences.Editor editor =

                context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).edit();
                editor.putBoolean("forbidfloatwintipshow", flag);
                editor.commit();
            }
        }
        catch (Exception e)
        {}
    }
    
    public static String getAd(Context context)
    {
        // Returns "-1" alike for a missing key, a null context and any failure, so a caller can't
        // tell these apart.
        String ad = "-1";
        try
        {
            if (context == null)
            {
                ad = "-1";
            }
            else
            {
                
                ad =

                context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).getString(
                        "x_ad",
                        "-1");
            }
        }
        catch (Exception e)
        {
            ad = "-1";
        }
        return ad;
    }
    
    public static void setAd(Context context, String ad)
    {
        try
        {
            if (context != null)
            {
                SharedPreferences.Editor editor = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).edit();
                // Stored under "x_ad", the key getAd reads.
                editor.putString("x_ad", ad);
                editor.commit();
            }
        }
        catch (Exception e)
        {}
    }
    
    public static String getAds(Context context)
    {
        // Reads no preference. It returns AppInfoUtils.getQdCode, which prefers the APK channel
        // name and otherwise uses the qd_code meta-data int, giving "0" when that key is missing.
        String qdCode = "";
        try
        {
            if (context == null)
            {
                qdCode = "";
            }
            else
            {
                
                qdCode = AppInfoUtils.getQdCode(context);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Only NameNotFoundException is caught; other runtime exceptions from getQdCode reach
            // the caller.
            e.printStackTrace();
            qdCode = "";
        }
        return qdCode;
    }
    
    public static String getUserName(Context context)
    {
        // userName, phone and nick each have their own key and default to "".
        return getStrngSharPrefence(context, "userName", "");
    }
    
    public static void setUserName(Context context, String userName)
    {
        setStringSharePrefence(context, "userName", userName);
    }
    
    public static String getPhone(Context context)
    {
        return getStrngSharPrefence(context, "phone", "");
    }
    
    public static void setPhone(Context context, String phone)
    {
        setStringSharePrefence(context, "phone", phone);
    }
    
    public static String getNick(Context context)
    {
        return getStrngSharPrefence(context, "nick", "");
    }
    
    public static void setNick(Context context, String nick)
    {
        setStringSharePrefence(context, "nick", nick);
    }
    
    public static String getUserList(Context context)
    {
        // Kept as one raw string, with "" when nothing is saved.
        return getStrngSharPrefence(context, "userlist", "");
    }
    
    public static void setUserList(Context context, String userList)
    {
        setStringSharePrefence(context, "userlist", userList);
    }
    
    public static String getPhoneUserList(Context context)
    {
        // Separate key from userlist, with the same "" default.
        return getStrngSharPrefence(context, "phoneuserlist", "");
    }
    
    public static void setPhoneUserList(Context context, String phoneUserList)
    {
        setStringSharePrefence(context, "phoneuserlist", phoneUserList);
    }
    
    public static String getResourceId(Context context)
    {
        // Uses the same "-1" default as getAd for a missing key, a null context or a failure.
        String resourceid = "-1";
        try
        {
            if (context == null)
            {
                resourceid = "-1";
            }
            else
            {
                
                resourceid =

                context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).getString(
                        "resource_id",
                        "-1");
            }
        }
        catch (Exception e)
        {
            resourceid = "-1";
        }
        
        return resourceid;
    }
    
    public static void setResourceId(Context context, String resourceId)
    {
        try
        {
            if (context != null)
            {
                SharedPreferences.Editor editor = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).edit();
                // Key "resource_id", the one getResourceId reads.
                editor.putString("resource_id", resourceId);
                editor.commit();
            }
        }
        catch (Exception e)
        {}
    }
    
    public static int getPluginVerionCode(Context context)
    {
        // Returns 14 when nothing is stored.
        return getIntSharPrefence(context, "pluginVersionCode", 14);
    }
    
    public static void setPluginVersionCode(Context context, int versionCode)
    {
        // Stored as an int, matching the getInt read in getPluginVerionCode.
        setIntSharePrefence(context, "pluginVersionCode", versionCode);
    }
    
    public static boolean isUseBetaPlugin(Context context)
    {
        // Read from the "settings" file, not the token file, so clearing one file leaves the
        // other's values in place.
        boolean useBetaPlugin = false;
        if (context != null)
        {
            try
            {
                useBetaPlugin = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(
                        "useBetaPlugin",
                        false);
            }
            catch (Exception e)
            {
            }
        }
        return useBetaPlugin;
    }
    
    public static void setUseBetaPlugin(Context context, boolean useBetaPlugin)
    {
        try
        {
            if (context != null)
            {
                SharedPreferences.Editor editor =

                context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                // Written to "settings" as well, matching isUseBetaPlugin.
                editor.putBoolean("useBetaPlugin", useBetaPlugin);
                editor.commit();
            }
        }
        catch (Exception e)
        {}
    }
    
    public static boolean isSDKActivation(Context context)
    {
        // Key "sdk_activation" is a separate flag from "activation" in isActivation. Both default
        // to false.
        boolean isActivaton = false;
        if (context != null)
        {
            try
            {
                isActivaton = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).getBoolean(
                        "sdk_activation",
                        false);
            }
            catch (Exception e)
            {
            }
        }
        return isActivaton;
    }
    
    public static void setSDKActivation(Context context, boolean activated)
    {
        // The null check sits outside the try here, with the same effect as in the other setters.
        if (context != null)
        {
            try
            {
                SharedPreferences.Editor editor =

                context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).edit();
                editor.putBoolean("sdk_activation", activated);
                editor.commit();
            }
            catch (Exception e)
            {
            }
        }
    }
    
    public static boolean isActivation(Context context)
    {
        // Key "activation", which reads false when unset or unreadable.
        boolean isActivaton = false;
        if (context != null)
        {
            try
            {
                isActivaton = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).getBoolean(
                        "activation",
                        false);
            }
            catch (Exception e)
            {
            }
        }
        return isActivaton;
    }
    
    public static void setActivation(Context context, boolean activated)
    {
        if (context != null)
        {
            try
            {
                SharedPreferences.Editor editor =

                context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).edit();
                editor.putBoolean("activation", activated);
                editor.commit();
            }
            catch (Exception e)
            {
            }
        }
    }
    
    public static boolean isFloatWindowShowing(Context context)
    {
        boolean isShowing = false;
        if (context != null)
        {
            try
            {
                // Kept in its own file, apart from the token file.
                isShowing = context.getSharedPreferences("com.xylogin.floatwindow.showing", Context.MODE_PRIVATE).getBoolean(
                        "floatwindow_showing",
                        false);
            }
            catch (Exception e)
            {
            }
        }
        return isShowing;
    }
    
    public static void setFloatWindowShowing(Context context, boolean isShowing)
    {
        if (context != null)
        {
            try
            {
                SharedPreferences.Editor editor =

                context.getSharedPreferences("com.xylogin.floatwindow.showing", Context.MODE_PRIVATE).edit();
                // Writes to that same separate file, so isFloatWindowShowing sees it.
                editor.putBoolean("floatwindow_showing", isShowing);
                editor.commit();
            }
            catch (Exception e)
            {
            }
        }
    }
    
    /**
     * Every private helper uses the "com.xylogin.token" file in MODE_PRIVATE. The default
     * is returned on a null context or any exception, including the ClassCastException thrown when
     * the key holds another type.
     */
    private static int getIntSharPrefence(Context context, String key, int defaultValue)
    {
        int value = defaultValue;
        if (context != null)
        {
            try
            {
                value = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).getInt(
                        key,
                        defaultValue);
            }
            catch (Exception e)
            {}
        }
        return value;
    }
    
    private static String getStrngSharPrefence(Context context, String key, String defaultValue)
    {
        // getString returns the default only when the key is absent, so a stored "" comes back as
        // "".
        String value = defaultValue;
        if (context != null)
        {
            try
            {
                value = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).getString(
                        key,
                        defaultValue);
            }
            catch (Exception e)
            {}
        }
        return value;
    }
    
    private static void setStringSharePrefence(Context context, String key, String value)
    {
        try
        {
            if (context != null)
            {
                SharedPreferences.Editor editor =

                context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE).edit();
                // A null value removes the key, and the matching getter then returns its default.
                editor.putString(key, value);
                editor.commit();
            }
        }
        catch (Exception e)
        {}
    }
    
    private static void setIntSharePrefence(Context context, String key, int value)
    {
        try
        {
            if (context != null)
            {
                SharedPreferences.Editor editor = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE)
                        .edit();
                // Stored as an int, so reading it back with getString would throw and yield the
                // default.
                editor.putInt(key, value);
                editor.commit();
            }
        }
        catch (Exception e)
        {}
    }
}
