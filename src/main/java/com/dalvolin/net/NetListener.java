/*
 * Callback that receives the request action and a typed result.
 */
package com.dalvolin.net;

import com.ralvinex.net.NetWorkAction;

/**
 * 请求成功的回调, result 为服务端应答文本
 */
public interface NetListener<T> {
	void onSuccess(NetWorkAction action, T result);
}
