/*
 * Serializable request for creating an SSO token: user and device identifiers, system and product
 * details, both existing tokens, and a string map of extra parameters.
 */
package com.alipay.mobilesecurity.taobao.sso.vo;

import java.io.Serializable;
import java.util.Map;

public class CreateSsoTokenRequest implements Serializable {
	
	public String userId;
	public String imei;
	public String imsi;
	public String systemType; 
	public String did;
	public String productId;
	public String taobaoSsoToken;
	public String alipaySsoToken;
	public String apdid;
	public String deviceId;
	public String productVersion;
	//附加信息
	public Map<String, String> externParam;
}
