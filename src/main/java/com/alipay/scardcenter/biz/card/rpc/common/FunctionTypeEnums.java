package com.alipay.scardcenter.biz.card.rpc.common;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Operation kinds that ServiceTypeEnums uses to group its steps.
 */
public enum FunctionTypeEnums {
	/**读*/
	read("read","读卡"), 
	/**发*/
	issue("issue","开卡"),
	/**充*/
	load("load","充值"), 
	/**退*/
	unload("unload","圈提"), 
	/**销*/
	revoke("revoke","销卡");
	/**
	 * 构造
	 * @param code
	 * @param desc
	 */
	private FunctionTypeEnums(String code, String desc) {
		this.code=code;
		this.desc=desc;
		// This never runs because Boolean.FALSE unboxes to false. Only the ClassVerifier reference
		// remains.
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	private String code;
	private String desc;
	/**
	 * getter method
	 * @see FunctionTypeEnums# 
	 * @return String
	 */
	public final String getCode() {
		return code;
	}
	/**
	 * getter method
	 * @see FunctionTypeEnums# 
	 * @return String
	 */
	public final String getDesc() {
		return desc;
	}
	/**
	 * setter method
	 * @see FunctionTypeEnums# 
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		// This mutates a shared constant, so every holder of this value sees the new code at once.
		this.code = code;
	}
	/**
	 * setter method
	 * @see FunctionTypeEnums# 
	 * @param desc the desc to set
	 */
	public final void setDesc(String desc) {
		this.desc = desc;
	}
	
}
