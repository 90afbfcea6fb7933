/*
 * CommonResult subclass whose only added field is a single GroupVO named group.
 */
package com.alipay.mobilechat.biz.group.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;

public class GroupEnterResult extends CommonResult implements Serializable {

	public GroupVO group;

}
