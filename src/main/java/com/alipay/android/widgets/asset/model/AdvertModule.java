package com.alipay.android.widgets.asset.model;

/**
 * 我的Tab的广告辅文：一个广告位对象，按它的widgetId对应到模块
 *
 */
public class AdvertModule {
	private String appId;
	private String content;
	private String objectId;
	private String imgUrl;
	private String markTag;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getMarkTag() {
		return markTag;
	}
	public void setMarkTag(String markTag) {
		this.markTag = markTag;
	}
}
