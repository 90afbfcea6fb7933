/*
 * Holds the serializable parameters for an SMS-code login: account, verification ID, code,
 * environment JSON and recommended scene.
 */
package com.ali.user.mobile.login;

import java.io.Serializable;

/**
 * 手机消息验证码登录参数
 */
public class MsgLoginParam implements Serializable {
	
	/**
	 * Fixed so that serialized instances stay compatible while the fields remain unchanged.
	 */
	private static final long serialVersionUID = 8109885944448919415L;

	/**
	 * 登录账号
	 */
	public String loginId;
	
	/**
	 * 验证ID
	 */
	public String verifyId;
	
	/**
	 * 短信验证码
	 */
	public String token;
	
	/**
	 * 环境参数
	 */
	public String envJson;
	
	/**
	 * 推荐登录场景
	 */
	public String recommendScene;
}
