/*
 * Holds five display strings for a pass (button text, button jump target, usable discount, usage
 * deadline, publisher name). They are filled either through setters or in one step from a string
 * map whose missing keys become empty strings.
 */
package com.alipay.mobile.alipassapp.biz.model;

import java.io.Serializable;
import java.util.Map;

public class ExtendInfo implements Serializable {
    
    private String btnUsageText;//券面上按钮文案
    private String btnUsageSchema;//跳转地址
    private String discountAvailable;//可以用的优惠券
    private String useTimeLimit;//使用截止时间	
    private String publisherName;//发券方名称
    
    public ExtendInfo() {
    }
    
    /**
     * Reads each field from its own key, and a key that is absent or maps to null yields "".
     * Getters therefore return non-null after this constructor, while the no-argument constructor
     * leaves every field null. A null map throws NullPointerException on the first lookup.
     */
    public ExtendInfo(Map<String,String> extendMap) {
        Map<String, String> extendMap1 = extendMap; 
        discountAvailable = extendMap1.get("discount_available")==null?"":extendMap1.get("discount_available");
        btnUsageText = extendMap1.get("btn_usage_text")==null?"":extendMap1.get("btn_usage_text");
        btnUsageSchema = extendMap1.get("btn_usage_schema")==null?"":extendMap1.get("btn_usage_schema");
        useTimeLimit = extendMap1.get("use_time_limit")==null?"":extendMap1.get("use_time_limit");
		// This key is looked up as "publisherName", not in the underscore style of the other four
		// keys.
		publisherName = extendMap1.get("publisherName")==null?"":extendMap1.get("publisherName");
    }
    
    public String getBtnUsageSchema() {
        return btnUsageSchema;
    }
    public String getBtnUsageText() {
        return btnUsageText;
    }
   
    public String getDiscountAvailable() {
        return discountAvailable;
    }
	public String getPublisherName()
	{
		return publisherName;
	}
    public String getUseTimeLimit() {
        return useTimeLimit;
    }
    public void setBtnUsageSchema(String btnUsageSchema) {
        this.btnUsageSchema = btnUsageSchema;
    }
    public void setBtnUsageText(String btnUsageText) {
        this.btnUsageText = btnUsageText;
    }
    public void setDiscountAvailable(String discountAvailable) {
        this.discountAvailable = discountAvailable;
    }
	public void setPublisherName(String publisherName)
	{
		this.publisherName = publisherName;
	}
	public void setUseTimeLimit(String useTimeLimit) {
        this.useTimeLimit = useTimeLimit;
    }
}
