/*
 * Shared constants: int codes named MSG_, REQUEST_CODE_ and RESULT_CODE_, a broadcast action
 * string, and an error marker string. Every int constant here has a different value, so codes from
 * different groups can be told apart even when they travel through the same channel.
 */
package com.alipay.android.phone.common;

public class Constants {
	
	public static final String PUBLICKEY_ERROR = "(e17)";
	
	public static final int MSG_QUERY_FAILED = 110;
	public static final int MSG_QUERY_SUCCESS = 111;
	
	public static final int SHOW_PROCESS_FIND_PEW_DIALOG = 0x8F;
	
	public static final int MSG_BIND_PRECHECK_SUCCESS = 0x5E;
	
	public static final int MSG_BIND_SUCCESS = 0x5F;
	
	// 错误的弹框
	public static final int MSG_SHOW_ERROR = 0xef;
	
	/**
	 * These two unbind codes go above 0xff, unlike the other MSG_ codes here, which all fit in one
	 * byte.
	 */
	public static final int MSG_UNBIND_SHOW_ERROR = 0xff01;
	public static final int MSG_UNBIND_FINISH = 0xff02;
	
	// 关闭
	public static final int MSG_CLOSE = 0xfd;
	// 关闭失败
	public static final int MSG_CLOSE_FAIL = 0xfc;
	
	// 用户取消
	public static final int MSG_CANCEL = 0xfe;
	// 退出
	public static final int MSG_FINISH = 0xff;
	// 强行退出
	public static final int MSG_FORCE_QUIT=0x7f;
	
	/**
	 * The request codes use the adjacent values 0x1d to 0x1f; a new request code must avoid them.
	 */
	public static final int REQUEST_CODE_BIND = 0x1f;
	
	public static final int REQUEST_CODE_OPENNOPWD = 0x1d;//"开通免密" 
	public static final int REQUEST_CODE_OPENQR = 0x1e;
	public static final String BROADCAST_SMARTPAY_CLOSED = "com.alipay.android.phone.broadcast.SMARTPAY_CLOSED";

	/**
	 * The result codes are declared as one group; 0x2b, between RETRY and FAIL, is not assigned
	 * here.
	 */
	public static final int RESULT_CODE_RETRY = 0x2a,
	RESULT_CODE_FAIL = 0x2c,
	RESULT_CODE_FAIL_PWD = 0x2d, // 密码错误
	RESULT_CODE_FAIL_PBK = 0x2e, // 秘钥失败
	RESULT_CODE_SUCCESS = 0x2f;
	
	public static final int RESULT_CODE_READY_BIND = 0x3f;
	public static final int RESULT_CODE_BINDED = 0x4f;
}
