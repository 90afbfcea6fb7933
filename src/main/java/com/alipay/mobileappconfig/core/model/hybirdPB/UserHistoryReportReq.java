/*
 * Plain request holder carrying a request type, platform and list of recently used app ids.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB;

import java.util.List;

public class UserHistoryReportReq {
    // 请求类型
    public String reqType;
	// 平台
	public String platform;
	// 客户端最近使用的应用列表
	public List<String> clientRecentUsedList;

}
