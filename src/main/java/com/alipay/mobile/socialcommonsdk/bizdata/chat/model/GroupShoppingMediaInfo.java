/*
 * Plain bean for a media payload with app, image, price and text fields, built on CommonMediaInfo;
 * each getter and setter stores or returns its value unchanged, with no defaults or checks.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

public class GroupShoppingMediaInfo extends CommonMediaInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String appDesc;
	private String appName;
	private String bizImage;
	private String desc;
	/**
	 * price and priceFormatter are held independently; setting one never updates the other, so
	 * callers must keep them consistent.
	 */
	private String price;
	private String priceFormatter;
	private String title;

	public String getAppDesc() {
		return this.appDesc;
	}

	public String getAppName() {
		return this.appName;
	}

	public String getBizImage() {
		return this.bizImage;
	}

	public String getDesc() {
		return this.desc;
	}

	public String getPrice() {
		return this.price;
	}

	public String getPriceFormatter() {
		return this.priceFormatter;
	}

	public String getTitle() {
		return this.title;
	}

	public void setAppDesc(String appDesc) {
		this.appDesc = appDesc;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setBizImage(String bizImage) {
		this.bizImage = bizImage;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceFormatter(String priceFormatter) {
		this.priceFormatter = priceFormatter;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
