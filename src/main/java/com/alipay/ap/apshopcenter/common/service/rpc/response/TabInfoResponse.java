package com.alipay.ap.apshopcenter.common.service.rpc.response;

/**
 * @desc: 优惠页tab和icon返回信息
 */
public class TabInfoResponse {

	
	/**
	 * 返回数据
	 */
	public Object data;
	/**
	 * 返回码
	 */
	public String resultCode;
	/**
	 * 返回描述
	 */
	public String desc;
	/**
	 * 是否有更多内容
	 */
	public Boolean hasMore;
	/**
	 * 是否成功
	 */
	public Boolean success;
}
