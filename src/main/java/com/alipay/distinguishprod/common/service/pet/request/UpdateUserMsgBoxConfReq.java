package com.alipay.distinguishprod.common.service.pet.request;

/**
 * 更新用户消息箱配置请求
 * 
 */
public class UpdateUserMsgBoxConfReq {

	/** 不接收消息 */
	public String notReceive;

	/** 免打扰 */
	public String notDisturb;

	/** 消息置顶 */
	public String setTop;

}
