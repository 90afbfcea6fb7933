package com.alipay.mobile.framework.service.ext.contact;

/**
 * <br>
 * 实名认证的回调结果
 */
public interface VerifyNameCallBack {
	/**
	 * @param name
	 *            请求数据
	 * @param resultCode
	 *            请求状态码
	 * @param verifyResult
	 *            请求结果
	 * @param verify
	 *            是否通过认证
	 * @param retry
	 *            是否可重试
	 */
	public void onVerifyResult(String name, int resultCode,
			String verifyResult, boolean verify, boolean retry);
}
