/*
 * Carries a short code and an extension map for entry by short code; both start null.
 */
package com.alipay.giftprod.biz.front.models;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.Map;

public class ShortCodeEnterRequest extends ToString implements Serializable{
	
    /**
	 * 短码
	 */
	public String shortCode;
    
    public Map<String,String> extInfo;

	public ShortCodeEnterRequest() {
	}
}
