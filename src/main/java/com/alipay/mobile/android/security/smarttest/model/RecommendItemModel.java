/*
 * One recommended item with an id, texts, picture content, a URL and a map of per-key text styles.
 */
package com.alipay.mobile.android.security.smarttest.model;

import java.util.Map;

public class RecommendItemModel   {

	public  String objectId ;
	public  String text ;
	public  String subText ;
	public  String picContent ;
	public  String url ;
	public Map<String , RecommendItemText> itemTextMap ;
}
