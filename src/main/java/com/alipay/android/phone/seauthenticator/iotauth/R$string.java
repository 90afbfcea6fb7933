/*
 * String resource IDs for the face and fingerprint auth messages. Each value must equal the ID in
 * the packaged resources.
 */
package com.alipay.android.phone.seauthenticator.iotauth;

public final class R$string {
	/**
	 * Listed first but numerically the highest ID, one past fp_auth_title_reset_pwd.
	 */
	public static final int face_auth_fail = 1057292301;
	public static final int face_cancel = 1057292288;
	public static final int face_password = 1057292289;
	public static final int fp_auth_cancel = 1057292290;
	public static final int fp_auth_failure = 1057292291;
	public static final int fp_auth_need_upgrade = 1057292292;
	public static final int fp_auth_not_match = 1057292293;
	public static final int fp_auth_over_count = 1057292294;
	public static final int fp_auth_processing = 1057292295;
	public static final int fp_auth_start_title = 1057292296;
	public static final int fp_auth_succ_uploading = 1057292297;
	public static final int fp_auth_success = 1057292298;
	public static final int fp_auth_timeout = 1057292299;
	public static final int fp_auth_title_reset_pwd = 1057292300;
}
