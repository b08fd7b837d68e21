/*
 * Reads a channel string from the APK's own zip file. Both readers open the file at sourceDir and
 * take the first entry whose name starts with META-INF/mgchannel. They split that name on
 * underscores. getChannel returns the third piece through readChannelPart, and getChannelSecondary
 * returns the second piece through readChannelValue.
 */
package com.dalvolin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 面向Apk的渠道读取工具
 *
 */
public final class ApkChannelReader {
	/**
	 * 读取META-INF/mgchannel_文件名中的渠道.
	 *
	 * @param context Context
	 * @return MG渠道, 未找到时为空字符串
	 */
	public static String getChannel(Context context) {
		return readChannelPart(context, "mgchannel");
	}

	private static String readChannelValue(Context context, String valueName) {

		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		// META-INF/mgchannel
		String key = "META-INF/" + valueName;
		// Stays empty when the zip can't be read or no entry matches; an empty name splits into
		// one piece, so the result is then an empty string.
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// Prefix match in zip entry order: the first matching entry wins, and a name such
				// as META-INF/mgchannelX also matches.
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// For META-INF/mgchannel_abc_def the pieces are META-INF/mgchannel, abc and def, so this
		// returns abc; fewer than two underscores gives an empty string.
		String[] split = ret.split("_");
		if (split != null && split.length >= 3) {
			ret = split[1];
		} else {
			ret = "";
		}
		return ret;
	}

	/**
	 * 获取二级渠道
	 * @param context
	 * @return
	 */
	public static String getChannelSecondary(Context context) {
		return readChannelValue(context, "mgchannel");
	}

	private static String readChannelPart(Context context, String valueName) {

		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		// META-INF/mgchannel
		String key = "META-INF/" + valueName;
		String ret = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String[] split = ret.split("_");
		if (split != null && split.length >= 3) {
			// Same parse, but takes the third piece, so the example name gives def; any pieces
			// after it are ignored.
			ret = split[2];
		} else {
			ret = "";
		}
		return ret;
	}

}
