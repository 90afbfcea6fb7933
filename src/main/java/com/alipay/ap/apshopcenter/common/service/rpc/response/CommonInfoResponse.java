package com.alipay.ap.apshopcenter.common.service.rpc.response;

/**
 * @desc: 返回可以混排的数据的通用返回结果
 */
public class CommonInfoResponse {

	
	/**
	 * 返回结果数据
	 */
	public Object data;
	/**
	 * 返回码 String
	 */
	public String resultCode;
	/**
	 * 返回码描述 String
	 */
	public String desc;
	/**
	 * 是否成功 Boolean
	 */
	public boolean success = false;
	
	/**
	 * 是否有更多可以显示 Boolean
	 */
	public boolean hasMore = false;
}
