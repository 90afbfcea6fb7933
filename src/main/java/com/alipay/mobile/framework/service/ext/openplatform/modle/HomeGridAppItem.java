package com.alipay.mobile.framework.service.ext.openplatform.modle;

/**
 * 首页九宫格item
 * 
 */
public class HomeGridAppItem {

	public String appName; // 应用名称
	public String appId; // 应用Id
	public String appIconUrl; // 服务器icon地址
	/**
	 * -1 means no local icon; other fields start null or false.
	 */
	public int localDrawableId = -1; // 应用本地icon id
	public String jumpScheme; // 调用schema
	public boolean isIconRemote; // icon是否是远程地址
	public boolean needTaobaoAcount;//是否需要淘宝帐户
	public String installerType;
}
