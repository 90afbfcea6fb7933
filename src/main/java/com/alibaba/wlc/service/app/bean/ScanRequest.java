/*
 * Carries one scan request: a mode, a flag bitmask built from Const.ScanFlag, a priority and a
 * ScanParameter list that is created on first add.
 */
package com.alibaba.wlc.service.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描请求
 */
public class ScanRequest implements Cloneable {
	/**
	 * 扫描模式，见ScanMode定义
	 */
	public Const.ScanMode mode;

	/**
	 * 使用位掩码
	 * flag as bitmask:
	 * 	Const.ScanFlag.ENABLE_WEAK_VIRUS
	 *  |Const.ScanFlag.ENABLE_PLUGIN_SCAN
	 */
	public int flag;

	/**
	 * 扫描参数
	 */
	public List< ScanParameter> params;
	/**
	 * 消息优先级
	 */
	public int priority;

	public void addToParams( ScanParameter param) {
		if (null == params) {
			params = new ArrayList< ScanParameter>();
		}
		params.add(param);
	}

	/**
	 * Treats a missing params list as empty and returns 0, so callers need not check for null.
	 */
	public static int getParamsSize( ScanRequest req) {
		return (null == req.params ? 0 : req.params.size());
	}

	/**
	 * super.clone copies mode, flag and priority. params is then replaced by a new list holding
	 * each element's clone, so the copy never shares the list. A null list stays null, and a null
	 * element throws NullPointerException.
	 */
	public ScanRequest clone() throws CloneNotSupportedException {
		ScanRequest req =  (ScanRequest) super.clone();
		List< ScanParameter> paras = null;
		if( null != this.params ){
			paras = new ArrayList< ScanParameter>(this.params.size());
			for( ScanParameter p : this.params ){
				paras.add( p.clone() );
			}
		}
		req.params = paras;
		return req;
	}
}
