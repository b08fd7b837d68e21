/*
 * Reports whether there is an active network that is both connected and in the CONNECTED state.
 */
package com.ralvinex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接相关工具类
 */
public final class NetworkUtils
{
    
    public static boolean isNetworkConnected(Context context)
    {
        boolean isConnected = false;
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or a missing active network leaves the result false.
        if (manager == null)
        {
            isConnected = false;
        }
        else
        {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null)
            {
                // A network that reports connected but has a state other than CONNECTED still
                // yields false.
                isConnected = networkInfo.isConnected();
                if (isConnected)
                {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                    {
                        isConnected = true;
                    }
                    else
                    {
                        isConnected = false;
                    }
                }
            }
        }
        return isConnected;
    }
}
