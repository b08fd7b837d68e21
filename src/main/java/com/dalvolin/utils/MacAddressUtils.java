/*
 * Returns a MAC address from the Wi-Fi connection info. When that is empty, it falls back to the
 * first line of busybox ifconfig output that contains HWaddr, and to a placeholder of zeros if
 * nothing usable is found.
 */
package com.dalvolin.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ralvinex.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class MacAddressUtils {
	/**
	 * 获取MAC地址, 取不到时通过busybox ifconfig读取
	 * 
	 * @param context
	 * @return
	 */
	public final static String getMacAddress2(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		if (StringUtils.isEmpty(mac)) {
			mac = run("busybox ifconfig", "HWaddr");

			if (mac == null) {
				mac = "";
			} else {
				// Skips the 6 characters of HWaddr and drops the last character; for example, a
				// line ending in HWaddr AA:BB:CC:DD:EE:FF followed by a space becomes
				// aa:bb:cc:dd:ee:ff after lowercasing and trimming.
				if (mac.length() > 0 && mac.contains("HWaddr")) {
					String hwaddr = mac
							.substring(mac.indexOf("HWaddr") + 6, mac.length() - 1);
					if (hwaddr.length() > 1) {
						mac = hwaddr.toLowerCase();
					}
				}
				mac = mac.trim();
			}
			if (StringUtils.isEmpty(mac)) {
				mac = "00-00-00-00-00-00";
			}
		}
		return mac;
	}

	private static String run(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// Stops at the first line containing filter; if none matches, line ends as null, which
			// the caller turns into an empty string.
			while ((line = br.readLine()) != null && line.contains(filter) == false) {
				Log.i("test", "line: " + line);
			}

			result = line;
			br.close();
			proc.destroy();
			Log.i("test", "result: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
