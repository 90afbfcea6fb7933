/*
 * CommonResult subclass holding a GroupVO list alongside a long lastSyncKey, a boolean hasMore and
 * a string syncMaxOpId.
 */
package com.alipay.mobilechat.biz.group.rpc.response;

import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class GroupResult extends CommonResult implements Serializable {

	public List<GroupVO> group;

	public long lastSyncKey;

	public boolean hasMore;

	public String syncMaxOpId;

}
