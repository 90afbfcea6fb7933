/*
 * Kinds of page that CodeActionRouter can pick for a scanned code; LiteProgram is its fallback.
 */
package com.alipay.phone.scancode.action;

import com.alipay.instantrun.ChangeQuickRedirect;

public enum ActionType {
	LiteProgram,//小程序
	H5,//h5网页
	Native,//原生页面
    BirdNest;//动态加载机制页面
	public static ChangeQuickRedirect redirectTarget;
}
