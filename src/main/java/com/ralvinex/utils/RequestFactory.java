package com.ralvinex.utils;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.dalvolin.net.XYHttpUtils;
import com.ralvinex.net.NetWorkAction;

public final class RequestFactory {
	// 获得登录序列
	public static SignedParams buildLoginRequest(String uid, String appId) {
		return new SignedParams().addParam(ParamKey.UID, uid)
				.addParam(ParamKey.APP, appId)
				.addParam(ParamKey.REQUEST_KEY, RequestType.LOGIN.code);
	}

	/**
	 * 获得加载完成序列
	 */
	public static SignedParams buildLoadingCompleteRequest(String imei,
			String appId, String sourceId) {
		return new SignedParams().addParam(ParamKey.UUID, imei)
				.addParam(ParamKey.APP, appId)
				.addParam(ParamKey.AD, sourceId + "")
				.addParam(ParamKey.REQUEST_KEY, RequestType.LOADINGCOMPL.code);
	}

	/**
	 * 获得激活序列
	 */
	public static SignedParams buildActivationRequest(String imei,
			String appId, String sourceId, String packageName) {
		String device = "";
		try {
			device = URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("", packageName+" ");
		return new SignedParams().addParam(ParamKey.UUID, imei)
				.addParam(ParamKey.APP, appId)
				.addParam(ParamKey.AD, sourceId + "")
				.addParam(ParamKey.REQUEST_KEY, RequestType.ACTIVATION.code)
				.addParam(ParamKey.APK_NAME, packageName)
				.addParam(ParamKey.DEVICE_NAME, device);
	}

	/**
	 * 获得创建角色序列
	 */
	public static SignedParams buildCreateRoleRequest(String uid,
			String imei, String appId, String sourceId, String roleId,
			String serverId, String roleName) {
		return new SignedParams().addParam(ParamKey.UID, uid)
				.addParam(ParamKey.UUID, imei).addParam(ParamKey.APP, appId)
				.addParam(ParamKey.AD, sourceId + "").addParam(ParamKey.ROLE, roleId)
				.addParam(ParamKey.SERVER, serverId)
				.addParam(ParamKey.ROLE_NAME, roleName)
				.addParam(ParamKey.REQUEST_KEY, RequestType.CREATEROLE.code);
	}

	/**
	 * 添加参数到url上,new时的参数就是key，value；根据url地址返回值：boolean
	 * 
	 * @throws IOException
	 */
	public static boolean sendRequest(SignedParams params) throws IOException {

			Map signedMap = params.toSignedMap();
			boolean flag = false;// 默认为false
			StringBuilder urlparamsValue = new StringBuilder();

			// 获取参数
			Set keys = signedMap.keySet();
			for (Object key : keys) {
				urlparamsValue.append("&" + (String) key + "="
						+ URLEncoder.encode(String.valueOf(signedMap.get(key)), "UTF-8"));
			}
			String urlparams = urlparamsValue.toString().substring(1);

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(XYHttpUtils.HOST + NetWorkAction.EVENT_REPORT.path + urlparams);
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				is.read();
				is.close();
				flag = true;
			} else {
				flag = false;
			}
			client.getConnectionManager().shutdown();
			return flag;

	}
}
