/*
 * One constant per screen state, from sign-in through registration to password reset.
 */
package com.ralvinex.utils;

/**
 * 登录界面(LoginFragment)中的各个 holder
 */
public enum HolderType {
	LOGIN,
	LOGIN_LOADING,
	ONE_KEY_REGIN,
	REGIN_SUCCESS,
	PHONE_REGIN,
	PHONE_REGIN_SECURITY_CODE,
	FIND_PWD_GET_CODE,
	FIND_PWD_RESET
}
