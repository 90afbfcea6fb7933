/*
 * Public-field holder for a style type, coordinates, an ad space code, mAeaCode and string plugin
 * data.
 */
package com.alipay.android.phone.discovery.o2o.personal.model;

import java.util.HashMap;

public class AdvertisementDataModel {

	public int												mStyleType;
	public String mAeaCode;
	public String mLat;
	public String mLon;
	public String mAdSpaceCode;

	public HashMap<String, String> pluginData;

}
