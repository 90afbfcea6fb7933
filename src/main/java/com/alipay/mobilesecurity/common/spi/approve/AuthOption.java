/*
 * Describes one permission option for an approval: its key, display text, and whether it starts
 * checked or is forced checked. It is Serializable and extends the empty ToString base.
 */
package com.alipay.mobilesecurity.common.spi.approve;

import com.alipay.mobilesecurity.common.spi.copy.ToString;

import java.io.Serializable;

public class AuthOption extends ToString implements Serializable{

	/**
	 * 该权限项的key
	 */
	public String optionKey;
	
	/**
	 * 该权限项的描述文案
	 */
	public String optionText;
	
	/**
	 * 该权限项是否默认被选中
	 */
	public boolean defaultChecked;
	
	/**
	 * 该权限项是否是默认选中，且**不可编辑**的
	 */
	public boolean forceChecked;
}
