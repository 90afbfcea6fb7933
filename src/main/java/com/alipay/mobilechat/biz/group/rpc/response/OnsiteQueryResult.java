/*
 * CommonResult subclass whose sole added field, voList, holds MemberInfoVO entries and starts
 * null.
 */
package com.alipay.mobilechat.biz.group.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class OnsiteQueryResult extends CommonResult implements Serializable {

	public List<MemberInfoVO> voList;
}
