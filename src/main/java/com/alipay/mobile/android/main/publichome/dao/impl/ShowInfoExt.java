package com.alipay.mobile.android.main.publichome.dao.impl;

/**
 * Every field starts as an empty string, not null, so readers can use a value that was never set
 * without a null check.
 */
public class ShowInfoExt {
	/**
	 * 发送类型：
	 * 若是由app或服务端定义的将写为0或1
	 * 若是由后台服务发送的，按照指定规则拼成字符串
	 */
	public String mSendType= "";
	
	/**
	 * 信息id
	 * 用与跟踪信息，非重复消息
	 */
	public String contentId="";
	/**
	 * 最近一条信息类型：
	 * 1. push_raw_msg 文本消息
	 * 2. push_contact 联系人操作
	 * 3. push_shortcut 快捷方式操作
	 * 4. push_biz_activity 朋友圈营销活动推送
	 * 5. push_biz_tile 朋友圈营销日记推送
	 */
	public String latestMsgBizType="";
	
	/**
	 * 最近一条信息显示类型:
	 * 1. text：文本
	 * 2. template：模板
	 * 
	 */
	public String latestMsgShowType="";
	
	/**
	 * 推送信息扩展字段：
	 * 当push_raw_msg推送信息中，除了文本消息null字段，还携带一些其他数据
	 * 就将扩展字段信息放在这个建
	 */
	public String mExt="";
	
	//缓存三交支付消息的单据类型
	public String mDataType="";
	
	public String msgPointStyle="";
}
