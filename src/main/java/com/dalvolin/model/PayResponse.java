/*
 * Plain holder of a pay-config reply (ret, msg, data), with setters for all three but getters for
 * ret and data only.
 */
package com.dalvolin.model;

/**
 * 支付渠道配置应答: ret 0 为成功, data 为配置对象
 */
public class PayResponse {
	private int ret;
	private String msg;
	private Object data;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
