/*
 * Generic server reply. ret is the status code, which callers treat as success when 0; msg is
 * shown to the user; data holds the payload, which callers parse from its toString form.
 */
package com.ralvinex.bean;

import java.io.Serializable;

/**
 * 请求返回基本实体类结构
 */
public final class ResultBean implements Serializable {
	protected int ret;
	protected String msg;
	private Object data;

	public final int getRet() {
		return ret;
	}

	public final void setRet(int ret) {
		this.ret = ret;
	}

	public final void setData(Object data) {
		this.data = data;
	}

	public final void setMsg(String msg) {
		this.msg = msg;
	}
	
	public final String getMsg() {
		return msg;
	}

	public final Object getData() {
		return data;
	}

	@Override
	public final String toString() {
		return "Bean [ret=" + ret + ", msg=" + msg + ", data=" + data + "]";
	}
}
