/*
 * Plain response holder with a result code defaulting to 0, a message, recent app ids and entrance
 * info list.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB;

import java.util.List;

public class UserHistoryReportRes {

	public int resultCode = 0;// 结果码
	public String resultMsg;// 错误描述
	// 用户近期使用的应用Id列表
	public List<String> recentUsedList;
	public List<TinyAppEntranceInfo> tinysEntranceInfoList;
}
