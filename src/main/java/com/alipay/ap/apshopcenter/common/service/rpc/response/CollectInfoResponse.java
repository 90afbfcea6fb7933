package com.alipay.ap.apshopcenter.common.service.rpc.response;

/**
 * @desc: 收藏接口返回结果
 */
public class CollectInfoResponse {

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
	public Boolean success;
	
}
