package com.alipay.mobile.chatsdk.api;

import java.io.Serializable;

/**
 * Message fields carried as plain public values. Java serialization covers every non-transient
 * field listed here.
 */
public class MessagePayload implements Serializable {

	/**
	 * Keep this value fixed, or instances serialized earlier will fail to deserialize.
	 */
	private static final long serialVersionUID = 2504363056437450468L;

	/**
	 * message source
	 */
	@Deprecated
	public String _source;

	/**
	 * message category
	 */
	public String mType;

	/**
	 * Type information after message processing
	 */
	public String mNewSum;

	/**
	 * message data type
	 */
	public String mDataType;
	/**
	 * Series identification
	 */
	public String isP;
	/**
	 * summary
	 */
	public String mSum;

	/**
	 * the details of the message
	 */
	public String mData;

	/**
	 * extend field for chat
	 */
	public String mExt;

	/**
	 * messageId
	 */
	public String bMsgId;

	/**
	 * message timestamp
	 */
	public long bTime;

	/**
	 * is the message read
	 */
	@Deprecated
	public String readed;

	/**
	 * message box
	 */
	public String mBox;

	@Deprecated
	public String publicInfo;

	public String publicBizType;

	/**
	 * A boolean here, whereas MsgConstants keeps other flags as "y"/"n" strings.
	 */
	public boolean isLifeData;

	public String contentId;

	public String mFrom;

	public String mSendType;

	public String msgBizType;

	public String lifeTemplateId;

	// Message request point
	public String msgPointStyle;

	// Whether the message is sent by proxy
	public boolean isMsgProxySend;
}
