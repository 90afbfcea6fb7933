/*
 * Takes three values from a SpaceObjectInfo (its widgetId as appId, plus content and objectId) and
 * pairs them with a reported flag and two show counters. The values are read once in the
 * constructor; after that the object changes only through its setters, and none of them touch the
 * source object.
 */
package com.alipay.android.phone.home.appgroup;

import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * 相对于SpaceObjectInfo
 * 去掉一些无用的字段
 * 增加是否上报了和显示了多少次。
 */
public class SimpleSpaceObjectInfo{
	public static  ChangeQuickRedirect changeQuickRedirect;
    private String  appId;
    private String  content;
    private String  objectId;
	
	
    private boolean reported;
    private int showTimes;
	private int hadShowedTimes;
    /**
     * A null argument throws a NullPointerException here; reported starts false, and showTimes and
     * hadShowedTimes start at Java's default of 0.
     */
    public SimpleSpaceObjectInfo(SpaceObjectInfo skyTicketInfo) {
    	appId = skyTicketInfo.widgetId;
        this.content = skyTicketInfo.content;
        this.objectId = skyTicketInfo.objectId;
        this.reported = false;
    }
	
	public String getAppId() {
		return appId;
	}

	public String getContent() {
		return content;
	}

	public int getHadShowedTimes() {
		return hadShowedTimes;
	}

	public String getObjectId() {
		return objectId;
	}

	public int getShowTimes() {
		return showTimes;
	}

	public boolean isReported() {
		return reported;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHadShowedTimes(int hadShowedTimes) {
		this.hadShowedTimes = hadShowedTimes;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setReported(boolean reported) {
		this.reported = reported;
	}

	public void setShowTimes(int showTimes) {
		this.showTimes = showTimes;
	}


}
