/*
 * Holds a transfer-style message as plain strings. It has a primary title, app name, icon,
 * business image, client version and m, plus a second block of title, subtitle, description,
 * action name, action URL and action time. Each field is read and written only through its own
 * getter and setter, with no checks or conversions.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

public class TransferMediaInfo extends CommonMediaInfo{
    public   static ChangeQuickRedirect changeQuickRedirect;

	private String title;
	private String appName;
	private String m;
	private String icon;
	private String bizImage;
	private String clientVersion;
    /**
     * The second-block fields are independent of the primary ones; setting one never changes
     * another.
     */
    private String secondTitle;//第二标题
    private String secondSubTile;//第二副标题
    private String secondDesc;//第二描述
    private String secondActionName;//第二操作
    /**
     * Stored as a raw string; nothing here parses or validates it as a URL.
     */
    private String secondActionUrl;
    /**
     * Kept as text, not a number or date, so its format is whatever the writer put in.
     */
    private String secondDataTime;//第二操作时间
	
	/**
	 * Getters return the stored reference as is, including null when a field was never set.
	 */
	public String getAppName() {
		return appName;
	}
	public String getBizImage() {
		return bizImage;
	}
	public String getClientVersion() {
		return clientVersion;
	}
	public String getIcon() {
		return icon;
	}
	public String getM() {
		return m;
	}
	public String getSecondActionName() {
		return secondActionName;
	}
	public String getSecondActionUrl() {
		return secondActionUrl;
	}
	public String getSecondDataTime() {
		return secondDataTime;
	}
	public String getSecondDesc() {
		return secondDesc;
	}
	public String getSecondSubTile() {
		return secondSubTile;
	}
	public String getSecondTitle() {
		return secondTitle;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Setters accept null or empty strings unchanged, and each call simply replaces the previous
	 * value.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setBizImage(String bizImage) {
		this.bizImage = bizImage;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setM(String m) {
		this.m = m;
	}
	public void setSecondActionName(String secondActionName) {
		this.secondActionName = secondActionName;
	}
	public void setSecondActionUrl(String secondActionUrl) {
		this.secondActionUrl = secondActionUrl;
	}
	public void setSecondDataTime(String secondDataTime) {
		this.secondDataTime = secondDataTime;
	}
	public void setSecondDesc(String secondDesc) {
		this.secondDesc = secondDesc;
	}
	public void setSecondSubTile(String secondSubTile) {
		this.secondSubTile = secondSubTile;
	}
	public void setSecondTitle(String secondTitle) {
		this.secondTitle = secondTitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
