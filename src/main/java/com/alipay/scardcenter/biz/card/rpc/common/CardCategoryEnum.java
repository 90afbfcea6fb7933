package com.alipay.scardcenter.biz.card.rpc.common;

import com.alipay.android.hackbyte.ClassVerifier;

/** 公交卡 */
public enum CardCategoryEnum {
	/**
	 * The only constant. code and desc are set here and can change only through the setters below.
	 */
	TRAFFIC("traffic", "公交卡");
	
	/**
	 * 构造函数
	 * @param code
	 * @param desc
	 */
	private CardCategoryEnum(String code, String desc) {
		this.code=code;
		this.desc=desc;
		// Boolean.FALSE unboxes to false, so this never runs. It only keeps a reference to
		// ClassVerifier.
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
	
	private String code;
	private String desc;
	
	/**
	 * getter method
	 * @see CardCategoryEnum
	 * @return String
	 */
	public final String getCode() {
		return code;
	}
	/**
	 * getter method
	 * @see CardCategoryEnum
	 * @return String
	 */
	public final String getDesc() {
		return desc;
	}
	/**
	 * setter method
	 * @see CardCategoryEnum
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		// Enum constants are shared, so this changes the code for every user in the process.
		this.code = code;
	}
	/**
	 * setter method
	 * @see CardCategoryEnum
	 * @param desc the desc to set
	 */
	public final void setDesc(String desc) {
		this.desc = desc;
	}
	
	
}
