/*
 * Layout resource IDs referenced by this package; each value must equal the ID in the packaged
 * resources, or inflation finds the wrong layout or none.
 */
package com.alipay.android.phone.seauthenticator.iotauth;

public final class R$layout {
	public static final int activity_face_auth = 1057161216;
	public static final int activity_finger_auth_recommend = 1057161217;
	public static final int activity_local_face_test = 1057161218;
	public static final int face_check = 1057161219;
	public static final int braletro_hdpay_dialog_layout = 1057161220;
	public static final int fp_fullview_dialog_layout = 1057161221;
	public static final int fp_normal_auth_layout = 1057161222;
}
