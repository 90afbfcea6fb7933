package com.alipay.mobileappconfig.core.model.hybirdPB;

/**
 * Plain holder with no tags or equality. pkgType, status and downloadScene are strings here, not
 * enum types.
 */
public class AppBaseInfo {// 应用基本信息
	public String appId;// 应用id
	public String name;// 应用名
	public String appSource;// APP来源
	public String pkgType;// APK类型
	public String desc;// 应用描述
	// 下载场景类型
	public String downloadScene;
	public String version;// 当前APP版本
	// 简短的功能介绍
	public String slogan;
	// 状态
	public String status;
	public String md5;// 包签名
	public boolean alipayApp = false;// 是否支付宝自己应用
	public String iconUrl;// icon url
	public String schemaUri;// schema
	public String pkgUrl;// 包下载链接
	public String pkgUrlNew;// 新包下载链接
	public String incrementPkgUrl;// 增量包下载链接
	public int pkgSize = 0;// 包大小
	public String thirdPkgName;// 第三方包名
	public String appTag;// 应用标签
	public String appIcon;// 应用在首页的图标
	public String pageUrl;// 应用访问的首页url
	// H5应用cdn基础地址
	public String h5AppCdnBaseUrl;
	// 是否需要授权：默认true
	public boolean needAuthorize = true;
	// 是否自动授权：默认true
	public boolean autoAuthorize = true;
	/**
	 * needAuthorize and autoAuthorize above start true; autoStatus and the flags below start
	 * false.
	 */
	public boolean autoStatus = false;
	public String extra;// 插件参数
	public boolean tinyApp = false;// 是否为小程序
	public int updateFrequency = 0;// 小程序更新频率
	public boolean historyShow = false;// 是否支持最近使用显示
	public boolean display = false;// 在首页显示app
	public boolean recommand = false;// app推荐
}
