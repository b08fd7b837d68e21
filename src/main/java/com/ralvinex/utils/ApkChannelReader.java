package com.ralvinex.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkChannelReader {

	public static String getChannelName(Context context) {
		return readChannelName(context, "mgchannel");
	}

	public static String getChannelId(Context context) {
		return readChannelId(context, "mgchannel");
	}

	private static String readChannelId(Context ctx,
			String field) {
		String apkSource = ctx.getApplicationInfo().sourceDir;
		String channel = "";
		String channelId = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(apkSource);
			// 找出一个以指定前缀开始的文件名
			Enumeration<?> entries = zipfile.entries();
			String prefix = "" + field;
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();

				if (entryName.startsWith(prefix)) {
					channel = entryName;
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

		// 解析ttt_aaa_bbb，取到最后的bbb
		String[] channelInfos = channel.split("_");
		if (channelInfos != null && channelInfos.length >= 3) {
			channelId = channelInfos[2];
		}

		return channelId;
	}
	private static String readChannelName(Context ctx,
			String field) {
		String apkSource = ctx.getApplicationInfo().sourceDir;
		String channel = "";
		String channelName = "";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(apkSource);
			// 找出一个以指定前缀开始的文件名
			Enumeration<?> entries = zipfile.entries();
			String prefix = "" + field;
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();

				if (entryName.startsWith(prefix)) {
					channel = entryName;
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

		// 解析ttt_aaa_bbb，取到中间的aaa就是渠道名
		String[] channelInfos = channel.split("_");
		if (channelInfos != null && channelInfos.length >= 3) {
			channelName = channelInfos[1];
		}

		return channelName;
	}
}
