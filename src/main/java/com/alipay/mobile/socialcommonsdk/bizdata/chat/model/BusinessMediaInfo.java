/*
 * Business message media model that extends CommonMediaInfo with five string properties: appName,
 * bizImage, m, midTitle and topTitle. The accessors store and return values as given, with no
 * validation, defaults or conversion, so any unset property reads back as null.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.instantrun.ChangeQuickRedirect;

public class BusinessMediaInfo extends CommonMediaInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
	private String appName;
    private String bizImage;
    private String m;
    private String midTitle;
    private String topTitle;

	public String getAppName()
	{
	    return this.appName;
	}

	public String getBizImage()
	{
	    return this.bizImage;
	}

	public String getM()
	{
	    return this.m;
	}

	public String getMidTitle()
	{
	    return this.midTitle;
	}

	public String getTopTitle()
	{
	    return this.topTitle;
	}

	public void setAppName(String appName)
	{
	    this.appName = appName;
	}

	public void setBizImage(String bizImage)
	{
	    this.bizImage = bizImage;
	}

	public void setM(String m)
	{
	    this.m = m;
	}

	public void setMidTitle(String midTitle)
	{
	    this.midTitle = midTitle;
	}

	public void setTopTitle(String topTitle)
	{
	    this.topTitle = topTitle;
	}
}
