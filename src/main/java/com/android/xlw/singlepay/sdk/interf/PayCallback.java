package com.android.xlw.singlepay.sdk.interf;

/**
 * 支付效果回调接口
 */
public interface PayCallback {

	/**
	 * 支付成功
	 */
	public void onPaySuccess();
	
	/**
	 * 支付失败
	 */
	public void onPayFailed();

	/**
	 * 支付取消
	 */
	public void onPayCancel();

}
