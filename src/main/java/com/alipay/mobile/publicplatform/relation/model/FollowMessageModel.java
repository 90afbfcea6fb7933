/*
 * Holds one follow-relation sync message: a command string naming the change, meant to match one
 * of the COMMAND_ constants, plus the user id, public account id, timestamp and a data string.
 */
package com.alipay.mobile.publicplatform.relation.model;

/**
 * 关注关系同步消息
 */
public class FollowMessageModel {
	// 关注
	public static final String COMMAND_FOLLOW = "follow";
	// 取关
	public static final String COMMAND_UNFOLLOW = "unfollow";
	// 订阅
	public static final String COMMAND_SUBSCRIBE = "subscribe";
	// 取消订阅
	public static final String COMMAND_UNSUBSCRIBE = "unsubscribe";
	// 非关注公众号
	public static final String COMMAND_NO_FOLLOW = "syncNoFollowInfo";

	// 修改关注公众号信息
	public static final String COMMAND_MODIFYFOLLOWINFO = "modifyFollowInfo";

	// 推荐关注同步数据
	public static final String COMMAND_RECOMMEND = "recommendFollowInfo";
	
	// 命令类型
	public String command;
	// 用户id
	public String userId;
	// 公众号id
	public String publicId;
	// 时间戳
	public long timestamp;
	/**
	 * Kept as an unparsed string; this class does no parsing of it.
	 */
	public String data;
}
