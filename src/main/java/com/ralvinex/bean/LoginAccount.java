/*
 * Serializable username and password pair with getters only; no constructor or setter in this
 * class assigns the fields.
 */
package com.ralvinex.bean;

import java.io.Serializable;

/**
 * 登录账户实体类
 */
public class LoginAccount implements Serializable {
	private String username;
	private String password;
	
	public final String getUsername() {
		return username;
	}

	public final String getPassword() {
		return password;
	}
}
