/*
 * Serializable holder for the login reply fields, all set once by the constructor; only the token
 * and sign have getters.
 */
package com.ralvinex.bean;

import java.io.Serializable;

/**
 * 实体类，登录返回的基本信息
 */
public final class AuthInfo implements Serializable {
	private String id;
	private String name;
	private String token;
	private String openId;
	private String sign;

	public AuthInfo(String user_id, String username, String auth_key, String openid, String oauth_code){
		this.id = user_id;
		this.name = username;
		// The auth_key argument becomes the token and oauth_code becomes the sign.
		this.token = auth_key;
		this.openId = openid;
		this.sign = oauth_code;
	}
	
	public final String getToken() {
		return token;
	}

	public final String getSign() {
		return sign;
	}
}
