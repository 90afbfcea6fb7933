/*
 * Request holding only the public id of the account whose VIP switch is to be opened.
 */
package com.alipay.publiccore.client.life.req;

public class LifeOpenVipSwitchRequest {

	/**
	 * 公共服务唯一id
	 */
	public String publicId;

}
