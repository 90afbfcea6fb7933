package com.alipay.publiccore.client.life.req;

/**
 * 关闭VIP tips
 */
public class LifeCloseVipTipsRequest {
	/**
	 * 公共服务唯一id
	 */
	public String publicId;
	
	/**
	 * 业务来源业务不能为空
	 */
	public String sourceId;
}
