/*
 * Hooks that HttpPostTask calls on the UI thread around one request.
 */
package com.android.xlw.singlepay.sdk.net;

/**
 * Http请求回调接口
 */
public interface HttpTaskCallback {

	public void onStart();
	
	public void onSuccess(String json, String message);
	
	public void onError(String error);
	
	public void onFinish();
}
