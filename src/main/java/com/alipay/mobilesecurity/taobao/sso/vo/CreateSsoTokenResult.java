/*
 * Serializable token result: a success flag, login id, nickname, and both SSO tokens.
 */
package com.alipay.mobilesecurity.taobao.sso.vo;

import java.io.Serializable;

public class CreateSsoTokenResult implements Serializable{
	
	public boolean success;
	public String loginId;
	public String nick;
	public String taobaoSsoToken;
	public String alipaySsoToken;
}
