package com.alipay.mobile.chatsdk.api;

/**
 * Constants of the chat package
 */
public final class MsgConstants {

	/**
	 * Renaming this orphans values already stored under the old file name.
	 */
	public static final String SHARE_PREFERENCE_NAME = "publicplatform_sp";

	/**
	 * Action strings must match the sender and receiver exactly.
	 */
	public static final String PUBLIC_HOME_UPDATE2VIP = "com.alipay.mobile.android.main.publichome.update2vip";

	public static final String PUBLIC_SUBSCRIBE = "com.alipay.mobile.android.publicplatform.subscribe";

	/**
	 * Values for a modify-type string. They are compared as literals.
	 */
	public static final String MODIFY_TYPE_UPGRADE = "upgrade";

	public static final String MODIFY_TYPE_DOWNGRADE = "downgrade";

	public static final String MODIFY_TYPE_INFO_MODIFY = "modify";

	/**
	 * Message status, send success
	 */
	public static final String MSG_STATUS_SUCCESS = "success";
	/**
	 * The message status is now being sent
	 */
	public static final String MSG_STATUS_SENDING = "sending";
	/**
	 * Message status, send fail
	 */
	public static final String MSG_STATUS_FAILED = "fail";
	/**
	 * Message status, sensitive content
	 */
	public static final String MSG_STATUS_SENSITIVE = "sensitive";
	/**
	 * Message direction, send
	 */
	public static final String MSG_DIRECTION_SEND = "s";
	/**
	 * Message direction, receive
	 */
	public static final String MSG_DIRECTION_RECV = "r";
	/**
	 * Message direction, sync
	 */
	public static final String MSG_SYNC = "sync";
	public static final String NO_FOLLOW_ACCOUNT_ID = "public_no_follow";
	/**
	 * The message direction, broadcast
	 */
	public static final String MSG_BROADCAST = "broadcast";
	// Stand-alone messages
	public static final String MSG_SEND_TYPE_SINGLE = "single";
	// Group message
	public static final String MSG_SEND_TYPE_WHOLE = "whole";
	/**
	 * The message has been read
	 */
	public static final String MSG_READ_YES = "y";
	/**
	 * The message is not read
	 */
	public static final String MSG_READ_NO = "n";


	/**
	 * Uses the same "y"/"n" literals as MSG_READ_YES and MSG_READ_NO. The field being read decides
	 * which meaning applies.
	 */
	public static final String MSG_PERSISTENCE_YES = "y";
	// Message non-persistence
	public static final String MSG_PERSISTENCE_NO = "n";

	public static final int FREQUENTLY_NUM = 8;

	/**
	 * String forms of the proxy-send flag that MessagePayload.isMsgProxySend holds as a boolean.
	 */
	public static final String MSG_Proxy_Send = "y";
	public static final String MSG_NOT_Proxy_Send = "n";

	/**
	 * SharedPreferences file name for life home history
	 */
	public static final String SP_FILE_LIFE_HOME_HISTORY = "PUBLIC_PLATFORM_HOME_HISTORY";
}
