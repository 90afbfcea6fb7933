/*
 * Holds one LBSLocation in a mutable field; the getter returns whatever the last set stored, or
 * null before any set.
 */
package com.alipay.mobile.socialcardsdk.biz.Model;

import com.alipay.mobile.common.lbs.LBSLocation;

/**
 * @description: 存储已获取的LBS定位信息
 */
public class LbsLocationHolder {
	 private LBSLocation location;
	
	public LBSLocation getLocation() {
		return location;
	}
	public void setLocation(LBSLocation location) {
		this.location = location;
	}
	  
	 
}
