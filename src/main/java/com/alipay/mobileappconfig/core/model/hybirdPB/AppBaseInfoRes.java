/*
 * Plain response holder: result code starting at 100, message, app info list and a packJson
 * string.
 */
package com.alipay.mobileappconfig.core.model.hybirdPB;

import java.util.List;

/**
 * 应用基本信息返回
 * 
 */
public class AppBaseInfoRes {
	public int resultCode = 100;// 返回码
	public String resultMsg;// 错误描述
	public List<AppBaseInfo> appBaseInfos;// 应用信息列表

	public String packJson;

}
