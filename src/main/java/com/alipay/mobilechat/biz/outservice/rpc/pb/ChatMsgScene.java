/*
 * Lists the scenes a chat message request can carry, each tied to the fixed integer that getValue
 * returns.
 */
package com.alipay.mobilechat.biz.outservice.rpc.pb;

import com.squareup.wire.ProtoEnum;

public enum ChatMsgScene implements ProtoEnum {
	/**
	 * 0:普通chat消息
	 */
	CHAT(0),
	
	/**
	 * 1:转发消息
	 */
	FORWARD(1),
	
	/**
	 * 2:分享
	 */
	SHARE(2);

	private final int value;

	private ChatMsgScene(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

}
