package com.alipay.mobile.framework.service.ext.contact;

/**
 * 分享完成后的回调接口声明
 */
public interface ShareResultCallback {

    /**
     * 确认分享成功
     * @param channel 分享渠道 AT_ALIPAY/AT_THIRD_SERVICE
     * @param content 分享内容
     */
	void onShareSucceed(String channel, String content);

    /**
     * 取消分享
     */
	void onShareCanceled();

}
