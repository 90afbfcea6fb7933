/*
 * Public-field result of a batch voucher publish call: result code, description, success flag,
 * action text, promotion strings and a list of PublishInfo publish details.
 */
package com.alipay.ap.apshopcenter.common.service.rpc.response;

import com.alipay.ap.apshopcenter.common.service.rpc.model.PublishInfo;

import java.util.List;

/**
 * @desc: 用来返回批量发放券购买返回结果
 */
public class VoucherBatchPublishResponse {


	/**
	 * 返回码
	 */
	public String resultCode;
	/**
	 * 返回描述
	 */
	public String desc;
	/**
	 * 是否成功
	 */
	public Boolean success;
	
	/**
	 * 描述信息
	 */
	public String actionDesc;
	
	public List<String> promotions;
	
	/**
	 * 优惠出券信息
	 */
	public List<PublishInfo> publishInfoList;
	
}
