package com.alipay.mobile.android.security.smarttest.model;

/**
 * Each screen element has its own BackgroundModel, and any of them stays null unless assigned.
 */
public class DynamicBgModel {

	// 底部登录 按钮
	public BackgroundModel login ;
	// 立即注册
	public BackgroundModel reg ;
	// 手机号输入框
	public BackgroundModel inputBox ;
	//立即注册输入框下面的文字
	public BackgroundModel regHint ;
	//手机焦点线的background; 在inputPhoneBox中
	public BackgroundModel enterHintLine ;

	public BackgroundModel enterHint ;
	public BackgroundModel alipayIcon ;
	// agreement 
	public BackgroundModel agreement ;
	//背景色和alpha
	public BackgroundModel close ;
	//淘宝号登录
	public BackgroundModel taobao ;
	//语言选择
	public BackgroundModel lan ;

}
