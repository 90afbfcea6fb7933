/*
 * Holds a key, type and string parameter map alongside a second set returned by the getTarget
 * methods; fields are public, each getter returns its field unchanged, and toString prints keys
 * and types but neither map.
 */
package com.alipay.mobile.pagerouter.model;

import java.io.Serializable;
import java.util.Map;

public class RouterInfo implements Serializable {
	public String key;
	public Map<String,String> param;
	public String tKey;
	public Map<String,String> tParam;
	public String type;
	public String tType;

	public String getKey() {
		return key;
	}
	public Map<String,String> getParam() {
		return param;
	}
	
	public String getTargetKey() {
		return tKey;
	}
	
	public Map<String,String> getTargetParam() {
		return tParam;	
	}
	
	public String getTargetType() {
		return tType;
	}
	
	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "key :[" + key + "],type :[" + type + "],tKey :[" + tKey
				+ "],tType :[" + tType + "]";
	}
	
}
